/*
 * Fetches one pull-back record's detail and its chain video from the parking server, and reports
 * each outcome through single-shot events. Both requests are enqueued asynchronously and read the
 * body as a raw String. The body is parsed with JSONObject and routed by its "code" field: "200"
 * sends the whole unparsed body to the matching success event, and any other code sends the
 * server's "msg" to fetchDataError. Parse failures and transport failures also end in
 * fetchDataError, so that event is shared by both requests.
 */
package com.android.icetech.car_park.operational.arrears.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PullBackDetailVM : BaseViewModel() {

    /**
     * Carries the full raw JSON body of a successful detail response, so the observer must parse
     * it itself.
     */
    var fetchPullBackDetailSuccess = SingleLiveEvent<String>()
    var fetchChainVideoSuccess = SingleLiveEvent<String>()
    /**
     * Fed by both requests, so an error from one can arrive while the other is still pending.
     */
    var fetchDataError = SingleLiveEvent<String>()

    // 请求漏拉回详情
    fun requestPullBackDetail(parkCode: String, id: String, orderNum: String) {
        // 执行
        ParkingManagerHttp.getInstance()
                .provideNormalService(true)
                .fetchPullBackDetail(parkCode, id, orderNum)
                .enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        AppLogger.debug("fetch pull back detail success", "response = " + Gson().toJson(response.body()))
                        try {
                            // A body that is not valid JSON throws here and is handled by the
                            // catch below.
                            val result = JSONObject(response.body())
                            // If "code" is absent or JSON null, neither event fires, so the
                            // observer gets no callback at all.
                            if (!result.isNull("code") && result.has("code")) {
                                // getString throws if a non-"200" response has no "msg", which
                                // also lands in the catch.
                                when (result.getString("code")) {
                                    "200" -> fetchPullBackDetailSuccess.sendEvent(response.body())
                                    else -> fetchDataError.sendEvent(result.getString("msg"))
                                }
                            }
                        } catch (e: Exception) {
                            // The response's HTTP status is passed to
                            // ApiException.handleException, and its toString() becomes the error
                            // text.
                            fetchDataError.sendEvent(ApiException.handleException(e, response.code()).toString())
                        }
                    }

                    // Reached when Retrofit gets no usable response, for example a connection
                    // error or timeout.
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchDataError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
                    }
                })

    }

    // 调取视频
    fun requestChainVideo(type: String, id: String) {
        // 执行
        ParkingManagerHttp.getInstance()
                .provideNormalService(true)
                .fetchChainVideo(type, id)
                .enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        AppLogger.debug("fetch chain video success", "response = " + response.body())
                        try {
                            val result = JSONObject(response.body())
                            // Uses the same routing as the detail request, but success goes to
                            // fetchChainVideoSuccess while errors still share fetchDataError.
                            if (!result.isNull("code") && result.has("code")) {
                                when (result.getString("code")) {
                                    "200" -> fetchChainVideoSuccess.sendEvent(response.body())
                                    else -> fetchDataError.sendEvent(result.getString("msg"))
                                }
                            }
                        } catch (e: Exception) {
                            fetchDataError.sendEvent(ApiException.handleException(e, response.code()).toString())
                        }
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchDataError.sendEvent(ApiException.handleException(t, t.hashCode()).toString())
                    }
                })

    }
}
