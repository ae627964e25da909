/*
 * Fetches a work order's transition record, its detail, and the servers for a park code, each as
 * an asynchronous Retrofit call whose reply arrives as a raw JSON string. Each reply is parsed
 * only to read its "code" field. When it equals "200", the unparsed body goes to that request's
 * own success event. Otherwise the error ends on fetchDataError, which all three requests share,
 * so an observer cannot tell which request failed.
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

class WorkOrderFlowDetailVM : BaseViewModel() {

    /**
     * The success events carry the whole response body as text, so observers do their own parsing.
     */
    var fetchWorkOrderDetailSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchWorkOrderServerSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchWorkOrderTransitionRecordSuccess: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Receives the server "msg", or the text of ApiException.handleException for transport or
     * parsing failures.
     */
    var fetchDataError: SingleLiveEvent<String> = SingleLiveEvent()

    fun requestTransitionRecord(workOrderId: String) {
        WorkOrderHttp.getInstance()
            .provideNormalService(true)
            .getTransitionRecord(workOrderId)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    // Passes the throwable's hash code as the second argument, where onResponse
                    // passes the HTTP status.
                    fetchDataError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug(
                            "fetch work order transition record",
                            "response = ${response.body()}"
                        )

                        val jsonObject = JSONObject(response.body())
                        // getString coerces, so a numeric code works too: {"code":200} yields
                        // "200" and counts as success.
                        if (jsonObject.getString("code") == "200") {
                            fetchWorkOrderTransitionRecordSuccess.value = response.body()
                        } else {
                            // A body without "msg" makes getString throw JSONException, which
                            // falls through to the catch below.
                            fetchDataError.value = jsonObject.getString("msg")
                        }
                    } catch (e: Exception) {
                        // Catches malformed or missing bodies and JSON lookups that fail, and
                        // reports them with the HTTP status code.
                        fetchDataError.value = ApiException.handleException(e, response.code()).toString()
                    }
                }

            })
    }

    /**
     * Follows the same flow as requestTransitionRecord but feeds fetchWorkOrderDetailSuccess.
     */
    fun requestWorkOrderDetail(workOrderId: String) {
        WorkOrderHttp.getInstance()
            .provideNormalService(true)
            .getWorkOrderDetail(workOrderId)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchDataError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug(
                            "fetch work order detail",
                            "response = ${response.body()}"
                        )

                        val jsonObject = JSONObject(response.body())
                        // For example, {"code":"500","msg":"busy"} sets fetchDataError to "busy",
                        // and the success event stays untouched.
                        if (jsonObject.getString("code") == "200") {
                            fetchWorkOrderDetailSuccess.value = response.body()
                        } else {
                            fetchDataError.value = jsonObject.getString("msg")
                        }
                    } catch (e: Exception) {
                        fetchDataError.value = ApiException.handleException(e, response.code()).toString()
                    }
                }

            })
    }

    /**
     * Keyed by park code rather than work order id, and feeds fetchWorkOrderServerSuccess.
     */
    fun requestWorkOrderServer(parkCode: String) {
        WorkOrderHttp.getInstance()
            .provideNormalService(true)
            .getWorkOrderServer(parkCode)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchDataError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug(
                            "fetch work order server",
                            "response = ${Gson().toJson(response.body())}"
                        )

                        val jsonObject = JSONObject(response.body())
                        if (jsonObject.getString("code") == "200") {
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
