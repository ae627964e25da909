package com.android.icetech.base.voice.service.helper

import android.annotation.SuppressLint
import android.app.Application
import app.net.http.CommonHttp
import app.net.http.NetworkUtils
import app.util.log.AppLogger
import com.android.icetech.base.utils.http.exception.ApiException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Looks up where an incoming intercom call comes from and hands the answer to the call service:
 * a lane device by the serial number it calls with, or the park and channel a mobile number calls
 * for.
 */
@SuppressLint("StaticFieldLeak")
object CallEventServiceHelper {

    private var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }

    /**
     * A call from an 11-digit mobile number: the park and channel it calls for.
     */
    fun dialNumber(mobile: String, listener: CallEventServiceHelperListener) {
        if (isOffline(listener)) return
        CommonHttp.getInstance().provideNormalService(true).getCallByMobile(mobile)
            .enqueue(CallInfoCallback(listener, true))
    }

    /**
     * A call from a lane device: the device with its park and aisle.
     */
    fun answerCall(serialNumber: String, listener: CallEventServiceHelperListener) {
        if (isOffline(listener)) return
        CommonHttp.getInstance().provideNormalService(true).getDeviceInfoVo(serialNumber)
            .enqueue(CallInfoCallback(listener, false))
    }

    /**
     * The account's call keys (ParkInfoManager keyOne/keyTwo) go with the answer report; nothing is
     * looked up by them, and the app sets neither.
     */
    fun answerCallWithKeys(keyOne: String, keyTwo: String, listener: CallEventServiceHelperListener) {
        AppLogger.debug("fetch answer call keys", "keyOne = $keyOne, keyTwo = $keyTwo")
    }

    private fun isOffline(listener: CallEventServiceHelperListener): Boolean {
        val context = application ?: return false
        if (NetworkUtils.getNetworkType(context) == -1) {
            listener.fetchDeviceInfoError(ApiException.handleException(java.net.ConnectException(), -1).toString())
            return true
        }
        return false
    }

    interface CallEventServiceHelperListener {
        fun fetchDeviceInfoSuccess(data: String)
        fun fetchDeviceInfoError(error: String)
        fun fetchParkInfoSuccess(data: String)
    }

    /**
     * A "200" answer goes to the park or the device success; any other answer, or a failure, to
     * fetchDeviceInfoError with its message.
     */
    internal class CallInfoCallback(
        private val listener: CallEventServiceHelperListener,
        private val isParkInfo: Boolean
    ) : Callback<String> {
        override fun onFailure(call: Call<String>, t: Throwable) {
            listener.fetchDeviceInfoError(ApiException.handleException(t, t.hashCode()).toString())
        }

        override fun onResponse(call: Call<String>, response: Response<String>) {
            try {
                AppLogger.debug("fetch call info", "response = ${response.body()}")
                val jsonObject = JSONObject(response.body()!!)
                if (jsonObject.getString("code") == "200") {
                    if (isParkInfo) listener.fetchParkInfoSuccess(response.body()!!)
                    else listener.fetchDeviceInfoSuccess(response.body()!!)
                    return
                }
                listener.fetchDeviceInfoError(jsonObject.getString("msg"))
            } catch (e: Exception) {
                listener.fetchDeviceInfoError(ApiException.handleException(e, response.code()).toString())
            }
        }
    }
}
