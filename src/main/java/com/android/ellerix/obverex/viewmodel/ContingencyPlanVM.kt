/*
 * Fetches the number of faulty devices and reports the outcome through two one-shot live events.
 * requestFaultDeviceCount enqueues an asynchronous call, and its callback posts either the count
 * string or an error message.
 */
package com.android.ellerix.obverex.viewmodel

import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.google.gson.Gson
import jalrozo.http.JalroZoHttp
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *
 * 应急预案
 *
 */
class ContingencyPlanVM : BaseViewModel() {
    var fetchRequestError = SingleLiveEvent<String>()

    // 故障设备数量
    var fetchFaultDeviceCountSuccess = SingleLiveEvent<String>()

    /**
     * 请求故障设备数量
     */
    fun requestFaultDeviceCount() {
        JalroZoHttp.getInstance().provideService(true).requestFaultDeviceCount().enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.value = ApiException.handleException(t,t.hashCode()).toString()
            }
            override fun onResponse(call: Call<String>, response: Response<String>) {
                AppLogger.debug("fetch fault device count success", "response = ${Gson().toJson(response.body())}")
                try{
                    val result:JSONObject = JSONObject(response.body())
                    // isNull is true for a missing or JSON-null key, so a reply without a usable
                    // code posts to neither event.
                    if(!result.isNull("code") && result.has("code")){
                        val code = result.getString("code")
                        // getString converts a numeric 200 to text, so both "200" and 200 match.
                        if(code == "200"){
                            fetchFaultDeviceCountSuccess.value = result.getString("data")
                        } else{
                            fetchRequestError.value = result.getString("msg")
                        }
                    }
                } catch (e:Exception){
                    // A body that is not JSON, a 200 reply without data, or another code without
                    // msg all end here as a request error.
                    fetchRequestError.value = ApiException.handleException(e,e.hashCode()).toString()
                }
            }
        })
    }
}
