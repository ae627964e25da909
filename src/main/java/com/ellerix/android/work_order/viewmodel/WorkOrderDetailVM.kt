/*
 * Fetches a work order's detail and the server for a park, and publishes each outcome as a
 * one-shot event. Each request is enqueued with Retrofit, and its body is parsed as a JSON object.
 * A "code" of "200" sends the raw body string to that request's own success event; any other code
 * sends the "msg" field to fetchDataError. Network failures and parsing exceptions also end in
 * fetchDataError, so both requests report errors through one event.
 */
package com.ellerix.android.work_order.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.google.gson.Gson
import com.ellerix.android.work_order.http.WorkOrderHttp
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 工单详情 VM
 */
class WorkOrderDetailVM : BaseViewModel() {

    /**
     * Carries the whole JSON body as a string, so observers must parse it themselves.
     */
    var fetchWorkOrderDetailSuccess: SingleLiveEvent<String> = SingleLiveEvent()

    var fetchWorkOrderServerSuccess: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Shared by both requests. It holds either the server's "msg" text or the string form of the
     * ApiException built from a thrown error.
     */
    var fetchDataError: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * 请求工单详情
     */
    fun requestWorkOrderDetail(workOrderId: String) {
        // Retrofit on Android delivers enqueue callbacks on the main thread, which the setValue
        // calls here need.
        WorkOrderHttp.getInstance().provideNormalService(true).getWorkOrderDetail(workOrderId).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // Transport errors such as no connection or a timeout arrive here, and
                // ApiException turns the throwable into the message text.
                fetchDataError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch work order detail", "response = " + Gson().toJson(response.body()))

                    // A body that is not a JSON object, or one that lacks "code", throws here and
                    // is handled by the catch below.
                    val jsonObject = JSONObject(response.body())

                    // Success is decided only by "code" being "200". For example, a body with code
                    // "500" and msg "x" sends "x" to fetchDataError.
                    if (jsonObject.getString("code") == "200") {
                        fetchWorkOrderDetailSuccess.value = response.body()

                    } else {
                        fetchDataError.value = jsonObject.getString("msg")
                    }
                } catch (e: Exception) {
                    // Passes the HTTP status code to ApiException, whereas onFailure passes the
                    // throwable's hash code.
                    fetchDataError.value = ApiException.handleException(e, response.code()).toString()
                }
            }

        })
    }

    /**
     * 请求工单服务器
     */
    fun requestWorkOrderServer(parkCode: String) {
        WorkOrderHttp.getInstance().provideNormalService(true).getWorkOrderServer(parkCode).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchDataError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch work order server", "response = " + Gson().toJson(response.body()))
                    val jsonObject = JSONObject(response.body())

                    if (jsonObject.getString("code") == "200") {
                        // Follows the same checks as requestWorkOrderDetail, but success goes to
                        // fetchWorkOrderServerSuccess instead.
                        fetchWorkOrderServerSuccess.value = response.body()

                    } else {
                        fetchDataError.value = jsonObject.getString("msg")
                    }
                } catch (e: Exception) {
                    fetchDataError.value = ApiException.handleException(e, response.code()).toString()
                }
            }

        })
    }
}
