/*
 * Sends two asynchronous HTTP requests keyed by a park code and reports their outcome to an
 * OnCallResultListener. Each public method enqueues a call on the service from CommonHttp and
 * hands the listener to its own Callback class. That callback parses the string body as JSON and
 * treats a "code" of 200 as success. Network and parse errors are turned into text by
 * ApiException.handleException, and both requests report errors through fetchSingleParkInfoError,
 * since the listener has no separate error method for the auth request.
 */
package app.exit.api

import app.net.http.CommonHttp
import app.util.log.AppLogger
import com.android.icetech.base.utils.http.exception.ApiException
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 处理调用网络请求逻辑
 */
object CallResultHelper {


    /**
     * Returns at once; the result reaches the listener later through RequestAuthUserCallback.
     */
    fun requestAuthUser(parkCode: String, listener: OnCallResultListener) {

        CommonHttp.getInstance().provideNormalService(true)
            .getAuthUser(parkCode)
            .enqueue(RequestAuthUserCallback(listener))
    }

    fun requestSingleParkVIPInfo(parkCode: String, listener: OnCallResultListener) {

        CommonHttp.getInstance().provideNormalService(true)
            .getSingleParkVipInfo(parkCode)
            .enqueue(RequestSingleParkVipCallback(listener))
    }

    interface OnCallResultListener {

        fun fetchSingleParkInfoSuccess(data: String)
        fun fetchSingleParkInfoError(message: String)
        fun fetchAuthUserSuccess(data: String)
    }

    internal class RequestAuthUserCallback(private val listener: OnCallResultListener) :
        Callback<String> {
        override fun onFailure(call: Call<String>, t: Throwable) {
            listener.fetchSingleParkInfoError(ApiException.handleException(t, t.hashCode()).toString())
        }

        override fun onResponse(call: Call<String> , response: Response<String>) {
            try {
                AppLogger.instance.debug("fetch auth user success","response = ${Gson().toJson(response.body())}")
                val jsonObject = JSONObject(response.body())
                val code = jsonObject.getString("code")
                // getString turns a numeric code into text, so both 200 and "200" match. A body
                // without "code" throws and lands in the catch below. Only a matching code reaches
                // the listener.
                if (code == "200") {
                    listener.fetchAuthUserSuccess(response.body().toString())
                }
            } catch (e: Exception) {
                listener.fetchSingleParkInfoError(
                    ApiException.handleException(e, e.hashCode()).toString()
                )
            }
        }
    }


    internal class RequestSingleParkVipCallback(private val listener: OnCallResultListener) :
        Callback<String> {
        override fun onFailure(call: Call<String>, t: Throwable) {
            listener.fetchSingleParkInfoError(ApiException.handleException(t, t.hashCode()).toString())
        }

        override fun onResponse(call: Call<String> , response: Response<String>) {
            try {
                AppLogger.instance.debug("fetch single park vip info success","response = ${Gson().toJson(response.body())}")
                val jsonObject = JSONObject(response.body())
                val code = jsonObject.getString("code")
                if (code == "200") {
                    listener.fetchSingleParkInfoSuccess(response.body().toString())
                    return
                }
                // Any other code is reported with the server's "msg" text; if that key is missing,
                // the JSONException is caught and reported instead.
                val message = jsonObject.getString("msg")
                listener.fetchSingleParkInfoError(message)
            } catch (e: Exception) {
                // Unlike the other error paths, this one passes the HTTP status code to
                // handleException rather than a hash.
                listener.fetchSingleParkInfoError(
                    ApiException.handleException(e, response.code()).toString()
                )
            }
        }
    }
}
