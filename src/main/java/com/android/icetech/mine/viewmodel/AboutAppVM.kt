/*
 * Checks for a new app version and downloads an update APK, reporting each outcome to the UI
 * through single-shot observable fields. requestVersion parses a raw String reply by hand: code
 * "200" goes to fetchVersionSuccess, any other code goes to fetchDataError, and transport or parse
 * failures go to fetchRequestError. downloadApk runs separately from requestVersion. It drives a
 * DownloadDialog through the listener's start, progress and end callbacks and posts the saved file
 * path to fetchDownloadApkSuccess.
 */
package com.android.icetech.mine.viewmodel

import android.content.Context
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.ui.ResourceUtils
import com.android.icetech.mine.R
import com.android.icetech.mine.http.MineHttp
import com.android.icetech.main.dialog.DownloadDialog
import com.google.gson.Gson
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.service.OnFileDownloadListener
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import kotlin.math.roundToInt

class AboutAppVM : BaseViewModel() {

    //版本信息
    var fetchVersionSuccess = SingleLiveEvent<String>()

    //下载后文件路径
    var fetchDownloadApkSuccess = SingleLiveEvent<String>()

    //接口请求错误
    var fetchDataError = SingleLiveEvent<String>()
    /**
     * Receives transport failures, unparsable version replies and download errors, all converted
     * by ApiException.handleException.
     */
    var fetchRequestError = SingleLiveEvent<String>()

    fun requestVersion() {
        val call = MineHttp.getInstance().provideService(true).getVersion()

        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // Passes the throwable's hash code as the second argument, while the catch in
                // onResponse passes the HTTP status code.
                ApiException.handleException(t, t.hashCode()).let {
                    fetchRequestError.value = it.toString()
                }
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch version success", "response = " + Gson().toJson(response.body()))
                    // getString also turns a numeric code into text, so both {"code":200} and
                    // {"code":"200"} give "200". A body that is not a JSON object, or has no code
                    // key, throws and lands in the catch.
                    val businessCode = JSONObject(response.body()).getString("code")

                    when (businessCode == "200") {
                        // The error observer gets the whole raw body, not just a message, so it
                        // must parse the body itself.
                        false -> fetchDataError.value = response.body()
                        else -> fetchVersionSuccess.value = response.body()
                    }
                } catch (e: Exception) {
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }
        })
    }

    /**
     * 下载APK
     */
    fun downloadApk(context: Context, activity: FragmentActivity, downloadUrl: String) {
        val downloader = XUpdate.newBuild(context)
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal cache dir is used instead.
        val downloadPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.cacheDir

        val downloadHttp = downloader.apkCacheDir(downloadPath.absolutePath).build()
        downloadHttp.download(downloadUrl, object : OnFileDownloadListener {
            override fun onProgress(progress: Float, count: Long) {
                // Scales the fractional progress to a rounded percentage, so 0.456 becomes 46.
                DownloadDialog.setProgress((progress * 100).roundToInt())
                AppLogger.instance.debug("down load info", "progress = $progress--- count= $count")
            }

            override fun onStart() {
                DownloadDialog.show(
                    activity,
                    ResourceUtils.getString(activity, R.string.str_update_download),
                    false
                )
            }

            // A failed download closes the dialog, logs and reports the error to observers.
            override fun onError(e: Throwable?) {
                DownloadDialog.dismiss()
                AppLogger.instance.debug("down load info", "down error = " + e?.message.toString())
                // When e is null, the hashCode() call yields 0 rather than throwing.
                fetchRequestError.value = ApiException.handleException(e, e.hashCode())
            }

            override fun onCompleted(file: File?): Boolean {
                DownloadDialog.dismiss()
                AppLogger.instance.debug("down load info", "down success -----${file?.path} ---- ${file?.name}")

                // If file is null, observers receive null as the path.
                fetchDownloadApkSuccess.value = file?.path
                return false
            }
        })
    }
}
