/*
 * Runs the screen's network calls (version, notice, app info, current user, device info, auth
 * user, single-park VIP info, equity counts) and an APK download, and reports results through
 * SingleLiveEvent fields that the UI observes. Most request methods enqueue a Retrofit call
 * returning the raw body as a String, parse it with JSONObject and branch on its "code" field. On
 * "200" they post the untouched body to that request's own success event; other codes usually post
 * the "msg" text. Transport failures and parse errors are turned into text by
 * ApiException.handleException, and all of these failures share fetchDataError, so that event
 * alone does not say which request failed. Results are published with postValue, which is valid
 * from any thread.
 */
package com.android.icetech.main.viewmodel

import android.content.Context
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import app.ui.activity.DeviceInfo
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.net.http.CommonHttp
import app.ui.ResourceUtils
import com.android.icetech.base.voice.entry.response.FetchCountEquitiesRequestDTO
import com.android.icetech.main.R
import com.android.icetech.main.dialog.DownloadDialog
import app.network.RetrofitProvider
import com.google.gson.Gson
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.service.OnFileDownloadListener
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import kotlin.math.roundToInt

class MainVM :BaseViewModel(){

    /**
     * 请求失败或数据解析失败时的错误信息
     */
    var fetchDataError = SingleLiveEvent<String>()

    /**
     * 版本请求返回非200时的原始响应
     */
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * 请求最新版本号
     */
    var fetchVersionSuccess = SingleLiveEvent<String>()
    /**
     * Fetches the latest version. Unlike most requests here, a non-"200" code posts the whole raw
     * body to fetchRequestError rather than only "msg", so the observer can read any field of the
     * failed response.
     */
    fun requestVersion(){
        RetrofitProvider.getInstance().provideService(true)
                .getBossVersion()
                .enqueue(object: Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        // With no HTTP response there is no status to pass, so the throwable's
                        // hashCode fills the code argument of handleException.
                        fetchDataError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.instance.debug("fetch version success", "response = ${response.body()}")
                            // A body that is not a JSON object, or has no "code" key, throws here
                            // and is caught below, where the HTTP status is passed along.
                            val jsonObject = JSONObject(response.body())
                            val requestCode = jsonObject.getString("code")
                            if (requestCode != "200") {
                                fetchRequestError.postValue(response.body())
                            }else{
                                fetchVersionSuccess.postValue(response.body())
                            }
                        }catch (e: Exception){
                            fetchDataError.postValue(ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }
    /**
     * 请求通知栏
     */
    var fetchNotificationSuccess = SingleLiveEvent<String>()
    /**
     * Same flow as requestVersion, except that a non-"200" code posts only the server's "msg" text
     * to the shared fetchDataError.
     */
    fun requestNotification() {
        RetrofitProvider.getInstance().provideService(true)
                .getNotice()
                .enqueue(object: Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchDataError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.instance.debug("fetch notification success", "response = ${response.body()}")
                            val jsonObject = JSONObject(response.body())
                            val requestCode = jsonObject.getString("code")
                            if (requestCode != "200") {
                                // If "msg" is absent, getString throws and the catch block reports
                                // the exception instead.
                                fetchDataError.postValue(jsonObject.getString("msg"))
                            }else{
                                fetchNotificationSuccess.postValue(response.body())
                            }
                        }catch (e: Exception){
                            fetchDataError.postValue(ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }

    /**
     * 请求app基础信息
     */
    var fetchAppInfoSuccess = SingleLiveEvent<String>()
    /**
     * Fetches basic app info with the same code check as requestNotification: "200" posts the raw
     * body to fetchAppInfoSuccess, any other code posts "msg".
     */
    fun requestAppInfo() {
        RetrofitProvider.getInstance().provideService(true)
                .getAppInfo()
                .enqueue(object: Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchDataError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.instance.debug("fetch app info", "response = ${response.body()}")
                            val jsonObject = JSONObject(response.body())
                            val requestCode = jsonObject.getString("code")
                            if (requestCode != "200") {
                                fetchDataError.postValue(jsonObject.getString("msg"))
                            }else{
                                fetchAppInfoSuccess.postValue(response.body())
                            }
                        }catch (e: Exception){
                            fetchDataError.postValue(ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }

    /**
     * 请求当前用户信息
     */
    var fetchCurrentUserSuccess = SingleLiveEvent<String>()
    /**
     * Uses three branches: "200" posts the body to fetchCurrentUserSuccess, "401" posts the raw
     * body to fetchRequestError, and any other code posts "msg" to fetchDataError.
     * fetchRequestError is also fed by requestVersion, so its observer may get either kind of
     * body.
     */
    fun requestCurrentUser() {
        RetrofitProvider.getInstance().provideService(true)
                .getCurrentUser()
                .enqueue(object: Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchDataError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            // Gson serialises the String body as a quoted, escaped JSON string; it
                            // is used only for this log line.
                            AppLogger.instance.debug("fetch current user", "response = ${Gson().toJson(response.body())}")
                            val jsonObject = JSONObject(response.body())
                            val requestCode = jsonObject.getString("code")
                            if (requestCode == "200") {
                                fetchCurrentUserSuccess.postValue(response.body())
                            }else if (requestCode == "401"){
                                fetchRequestError.postValue(response.body())
                            }else {
                                fetchDataError.postValue(jsonObject.getString("msg"))
                            }
                        }catch (e: Exception){
                            fetchDataError.postValue(ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }

    /**
     * 请求设备信息
     */
    var fetchDeviceInfoSuccess = SingleLiveEvent<String>()
    /**
     * Uses CommonHttp's normal service instead of RetrofitProvider and handles a null body itself
     * instead of letting JSONObject fail.
     */
    fun requestDeviceInfo(sn: String) {
        CommonHttp.getInstance().provideNormalService(true)
                .getDeviceInfoVo(sn)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        t.message
                        fetchDataError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                    }
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.instance.debug("fetch call info ", "response = ${response.body()}")
                            val requestBean = if (response.body() != null) JSONObject(response.body()!!) else null
                            // The run block ends in postValue, which returns Unit, so the elvis
                            // fallback runs only when requestBean is null. It then posts the
                            // status and reason, for example "404 Not Found".
                            requestBean?.run {
                                if (getString("code") == "200"){
                                    fetchDeviceInfoSuccess.postValue(response.body())
                                }else{
                                    fetchDataError.postValue(getString("msg"))
                                }
                            } ?: fetchDataError.postValue("${response.code()} ${response.message()}")
                        } catch (e: JSONException) {
                            // Only JSONException is caught in this method; the other requests
                            // catch every Exception.
                            fetchDataError.postValue(ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }

    /**
     * 下载安装包
     */
    var fetchDownloadApkSuccess = SingleLiveEvent<String>()
    /**
     * Downloads an APK into a folder under the public Downloads directory named after the next
     * version code. It shows DownloadDialog while the transfer runs, and on completion posts the
     * file path to fetchDownloadApkSuccess. The activity hosts the dialog; the context is used for
     * the version lookup and the XUpdate builder.
     */
    fun downloadApk(context: Context,activity: FragmentActivity, downloadUrl: String) {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Adds one to the installed version code, so version code 41 gives the folder suffix "42"
        // and the path ".../Acme/ParkingManager42".
        val apkFolder = "${DeviceInfo.instance.getVersionCode(context) + 1}"
        val path = "${dir.absolutePath}/Acme/ParkingManager$apkFolder"
        val file = File(path)
        // mkdirs creates any missing parent folders as well, so the cache directory exists before
        // XUpdate writes into it.
        if (!file.exists()) file.mkdirs()

        XUpdate.newBuild(context)
                .apkCacheDir("$path")
                .build()
                .download(downloadUrl, object : OnFileDownloadListener{

                    // file is nullable, so the posted path can be null and observers must allow
                    // for that.
                    override fun onCompleted(file: File?): Boolean {
                        DownloadDialog.dismiss()
                        AppLogger.instance.debug("down load info", "down success -----${file?.path} ---- ${file?.name}")
                        fetchDownloadApkSuccess.postValue(file?.path)
                        return false
                    }
                    override fun onStart() {
                        DownloadDialog.show(activity, ResourceUtils.instance.getString(activity,R.string.str_update_download), false)
                    }

                    override fun onProgress(progress: Float, count: Long) {
                        // Treats progress as a fraction of the whole file: 0.374 becomes 37 after
                        // scaling and rounding.
                        DownloadDialog.setProgress((progress * 100).roundToInt())
                        AppLogger.instance.debug("down load info", "progress = $progress--- count= $count")
                    }
                    // A failed download only closes the dialog and logs the error. No event is
                    // posted, so observers of fetchDownloadApkSuccess get nothing.
                    override fun onError(throwable: Throwable?) {
                        DownloadDialog.dismiss()
                        AppLogger.instance.debug("down load info", "down error = ${throwable?.message}")
                    }

                })
    }

    /**
     * 鉴权用户信息
     */
    var fetchAuthUserSuccess = SingleLiveEvent<String>()
    /**
     * Checks the user's authorisation for the given parkCode. "200" posts the raw body to
     * fetchAuthUserSuccess; any other code posts "msg" to fetchDataError.
     */
    fun requestAuthUser(parkCode: String){
        RetrofitProvider.getInstance().provideService(true)
                .getAuthUser(parkCode)
                .enqueue(object: Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchDataError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.instance.debug("fetch auth user success", "response = ${Gson().toJson(response.body())}")
                            val jsonObject = JSONObject(response.body())
                            val requestCode = jsonObject.getString("code")
                            if (requestCode == "200") {
                                fetchAuthUserSuccess.postValue(response.body())
                            }else{
                                fetchDataError.postValue(jsonObject.getString("msg"))
                            }
                        }catch (e: Exception){
                            fetchDataError.postValue(ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }

    /**
     * 获取单场商户会员信息
     */
    var fetchSingleParkVIPInfoSuccess= SingleLiveEvent<String>()
    /**
     * Fetches VIP info for one park. It uses the same two-way branch as requestAuthUser, with
     * results going to fetchSingleParkVIPInfoSuccess.
     */
    fun requestSingleParkVIPInfo(parkCode: String) {
        RetrofitProvider.getInstance().provideService(true)
                .getSingleParkVIPInfo(parkCode)
                .enqueue(object: Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchDataError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.instance.debug("fetch single park vip info success", "response = ${Gson().toJson(response.body())}")
                            val jsonObject = JSONObject(response.body())
                            val requestCode = jsonObject.getString("code")
                            if (requestCode == "200") {
                                fetchSingleParkVIPInfoSuccess.postValue(response.body())
                            }else{
                                fetchDataError.postValue(jsonObject.getString("msg"))
                            }
                        }catch (e: Exception){
                            fetchDataError.postValue(ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }

    /**
     * 权益统计
     */
    fun requestCountEquities(parkCode: String, userName: String) {
        // Builds the request body from the two arguments plus a fixed type of "4".
        val request = FetchCountEquitiesRequestDTO().apply {
            this.parkCode = parkCode
            this.userName = userName
            type = "4"
        }
        // Passes false to provideService, where every other RetrofitProvider call in this class
        // passes true.
        RetrofitProvider.getInstance().provideService(false)
                .fetchCountEquities(request)
                .enqueue(object : Callback<Void> {
                    override fun onFailure(call: Call<Void>, t: Throwable) {
                        fetchDataError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    // Any HTTP response, whatever its status, posts nothing. Only a transport
                    // failure in onFailure reaches an observer, through fetchDataError.
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {

                    }

                })
    }
}
