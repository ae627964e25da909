/*
 * Implements the update library's HTTP contract on top of OkHttpUtils. The GET and POST methods
 * fetch a string body and pass it to the library callback, or pass on the exception. download
 * writes the response into a file, reports progress, and tags the request with its URL so
 * cancelDownload can stop it. The constructor flag affects only POST: it sends the parameters
 * either as a JSON body or as form fields. GET always sends them through transformParams.
 */
package app.net.http

import com.xuexiang.xupdate.proxy.IUpdateHttpService
import com.xuexiang.xupdate.utils.UpdateUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Request
import java.io.File
import java.util.TreeMap

/**
 * Update HTTP service backed by OkHttpUtils; POST parameters are sent as JSON when [isPostJson] is set.
 */
class UpdateHttpService @JvmOverloads constructor(private val isPostJson: Boolean = false) : IUpdateHttpService {


    /**
     * Parameters become query fields after transformParams turns every value into a string.
     */
    override fun asyncGet(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        OkHttpUtils.get().url(url).params(transformParams(params)).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) = callBack.onError(e)
            override fun onResponse(response: String, id: Int) = callBack.onSuccess(response)
        })
    }

    override fun asyncPost(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        // The JSON branch serializes the original map, so values keep their JSON types. The form
        // branch turns them into strings first.
        if (isPostJson)
            OkHttpUtils.postString().url(url).content(UpdateUtils.toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) = callBack.onError(e)
                    override fun onResponse(response: String, id: Int) = callBack.onSuccess(response)
                })
       else
            OkHttpUtils.post().url(url).params(transformParams(params)).build().execute(
                object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) = callBack.onError(e)
                    override fun onResponse(response: String, id: Int) = callBack.onSuccess(response)
                })
    }

    /**
     * FileCallBack saves the body as fileName inside path and hands the finished File to
     * onSuccess.
     */
    override fun download(url: String, path: String, fileName: String, callback: IUpdateHttpService.DownloadCallback) {
        // the url doubles as the request tag so that cancelDownload can find it
        OkHttpUtils.get().url(url).tag(url).build().execute(object : FileCallBack(path, fileName) {
            override fun inProgress(progress: Float, total: Long, id: Int) =
                callback.onProgress(progress, total)

            override fun onError(call: Call, e: Exception, id: Int) =
                callback.onError(e)

            override fun onResponse(file: File, id: Int) =
                callback.onSuccess(file)

            // super.onBefore is kept, and onStart is reported once the request is about to run.
            override fun onBefore(request: Request?, id: Int) {
                super.onBefore(request, id)
                callback.onStart()
            }
        })
    }

    /**
     * This cancels every request tagged with this URL, which covers any download started with the
     * same URL.
     */
    override fun cancelDownload(url: String) = OkHttpUtils.getInstance().cancelTag(url)


    /**
     * TreeMap sorts the keys, for example {"b":2,"a":true} becomes {"a":"true","b":"2"}. The map
     * type does not allow null values.
     */
    private fun transformParams(params: Map<String, Any>): Map<String, String> {
        val treeMap = TreeMap<String, String>()
        for ((key, value) in params) {
            treeMap[key] = value.toString()
        }
        return treeMap
    }

}
