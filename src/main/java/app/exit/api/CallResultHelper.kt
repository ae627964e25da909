package app.exit.api

import app.util.log.AppLogger
import com.android.icetech.base.utils.http.exception.ApiException
import org.json.JSONObject

/**
 * 处理调用网络请求逻辑
 */
object CallResultHelper {


    /**
     * The listener is only notified when "code" is "200"; other codes produce no callback.
     */
    fun requestAuthUser(parkCode: String, listener: OnCallResultListener) {

        CommonHttp.getInstance().provideNormalService(true)
            .getAuthUser(parkCode)
            .a(RequestAuthUserCallback(listener))
    }

    /**
     * The listener gets exactly one call: success on code "200", otherwise an error with the "msg"
     * text.
     */
    fun requestSingleParkVIPInfo(parkCode: String, listener: OnCallResultListener) {

        CommonHttp.getInstance().provideNormalService(true)
            .getSingleParkVipInfo(parkCode)
            .a(RequestSingleParkVipCallback(listener))
    }

    interface OnCallResultListener {

        fun fetchSingleParkInfoSuccess(data: String)
        fun fetchSingleParkInfoError(message: String)
        fun fetchAuthUserSuccess(data: String)
    }

    internal class RequestAuthUserCallback(private val listener: OnCallResultListener) :
        l.d_2<String> {
        override fun a(call: l.b_2<String>, t: Throwable) {
            listener.fetchSingleParkInfoError(ApiException.handleException(t, t.hashCode()).toString())
        }

        override fun a(call: l.b_2<String> , response: l.p_2<String>) {
            try {
                AppLogger.instance.debug("fetch auth user success","response = ${d.l.b.e_2().a(response.a())}")
                val jsonObject = JSONObject(response.a())
                // getString also returns a numeric code as text, so 200 and "200" both match; a
                // missing key throws into the catch.
                val code = jsonObject.getString("code")
                if (code == "200") {
                    listener.fetchAuthUserSuccess(response.a().toString())
                }
            } catch (e: Exception) {
                listener.fetchSingleParkInfoError(
                    ApiException.handleException(e, e.hashCode()).toString()
                )
            }
        }
    }


    internal class RequestSingleParkVipCallback(private val listener: OnCallResultListener) :
        l.d_2<String> {
        override fun a(call: l.b_2<String>, t: Throwable) {
            listener.fetchSingleParkInfoError(ApiException.handleException(t, t.hashCode()).toString())
        }

        override fun a(call: l.b_2<String> , response: l.p_2<String>) {
            try {
                AppLogger.instance.debug("fetch single park vip info success","response = ${d.l.b.e_2().a(response.a())}")
                val jsonObject = JSONObject(response.a())
                val code = jsonObject.getString("code")
                if (code == "200") {
                    listener.fetchSingleParkInfoSuccess(response.a().toString())
                    return
                }
                // A reply without "msg" throws here and is reported through the catch instead.
                val message = jsonObject.getString("msg")
                listener.fetchSingleParkInfoError(message)
            } catch (e: Exception) {
                listener.fetchSingleParkInfoError(
                    ApiException.handleException(e, response.b()).toString()
                )
            }
        }
    }
}
