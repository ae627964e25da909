package app.net.http

import com.xuexiang.xupdate.proxy.IUpdateHttpService
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Request
import java.io.File
import java.util.TreeMap

/**
 * Update HTTP service backed by OkHttpUtils; POST parameters are sent as JSON when [isPostJson] is set.
 */
class UpdateHttpService @JvmOverloads constructor(private val isPostJson: Boolean = false) : IUpdateHttpService {


    override fun asyncGet(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        // Failures go to onError, and the body reaches onSuccess as a raw string with no parsing
        // here.
        d.b0.a.a.b.d().a(url).a(transformParams(params)).a().b(object : d.b0.a.a.e.d() {
            override fun a(call: Call, e: Exception, id: Int) = callBack.onError(e)
            override fun a(response: String, id: Int) = callBack.onSuccess(response)
        })
    }

    override fun asyncPost(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        // The JSON branch serialises params directly and keeps value types. The form branch below
        // goes through transformParams and sends only strings.
        if (isPostJson)
            d.b0.a.a.b.j().a(url).b(d.a0.a.j.h.toJson(params))
                .a(MediaType.parse("application/json; charset=utf-8"))
                .a().b(object : d.b0.a.a.e.d() {
                    override fun a(call: Call, e: Exception, id: Int) = callBack.onError(e)
                    override fun a(response: String, id: Int) = callBack.onSuccess(response)
                })
       else
            d.b0.a.a.b.h().a(url).a(transformParams(params)).a().b(
                object : d.b0.a.a.e.d() {
                    override fun a(call: Call, e: Exception, id: Int) = callBack.onError(e)
                    override fun a(response: String, id: Int) = callBack.onSuccess(response)
                })
    }

    override fun download(url: String, path: String, fileName: String, callback: IUpdateHttpService.DownloadCallback) {
        // the url doubles as the request tag so that cancelDownload can find it
        d.b0.a.a.b.d().a(url).a(url as Any).a().b(object : d.b0.a.a.e.c(path, fileName) {
            override fun a(progress: Float, total: Long, id: Int) =
                callback.a(progress, total)

            override fun a(call: Call, e: Exception, id: Int) =
                callback.onError(e)

            override fun a(file: File, id: Int) =
                callback.a(file)

            // super runs before onStart, so the base start handling finishes before the caller is
            // notified.
            override fun a(request: Request?, id: Int) {
                super.a(request, id)
                callback.onStart()
            }
        })
    }

    /**
     * Cancels by the url, which must be the same string passed to download for the tag to match.
     */
    override fun cancelDownload(url: String) = d.b0.a.a.b.e().a(url)


    /**
     * TreeMap orders the parameters by key. Each value is flattened with toString, so nested maps
     * or lists lose their structure.
     */
    private fun transformParams(params: Map<String, Any>): Map<String, String> {
        val treeMap = TreeMap<String, String>()
        for ((key, value) in params) {
            treeMap[key] = value.toString()
        }
        return treeMap
    }

}
