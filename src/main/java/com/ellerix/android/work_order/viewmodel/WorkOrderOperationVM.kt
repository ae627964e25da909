/*
 * Runs two network calls for order work and reports each outcome through SingleLiveEvent fields:
 * fetchVideoUrl asks for the address of one uploaded path, and submitOperation sends a
 * FetchWorkOrderOperationRequestDTO. Both calls are enqueued, so their results arrive later on
 * Retrofit callbacks, which on Android run on the main thread by default, as setting .value needs.
 * errorData is shared by both, so an observer can't tell from it which call failed. Calls may
 * overlap; each address reply is tied to its path through the Pair.
 */
package com.ellerix.android.work_order.viewmodel

import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.ellerix.android.work_order.entry.request.FetchWorkOrderOperationRequestDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderOperationResponseDTO
import com.ellerix.android.work_order.http.WorkOrderHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 完成工单 VM：上传文件的访问地址、提交完成
 */
class WorkOrderOperationVM : BaseViewModel() {

    /** The looked-up path with the raw body of its address lookup (its data.videoUrl). */
    var videoUrlData: SingleLiveEvent<Pair<String, String?>> = SingleLiveEvent()
    /**
     * Holds the whole reply body once code is "200".
     */
    var finishData: SingleLiveEvent<FetchWorkOrderOperationResponseDTO> = SingleLiveEvent()
    var errorData: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * 获取已上传文件（图片或视频）的访问地址
     */
    fun fetchVideoUrl(path: String) {
        WorkOrderHttp.getInstance().provideNormalService(true).getPublicVideo(path)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    // A transport failure has no HTTP status, so the throwable's hashCode is
                    // passed as the code argument.
                    errorData.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug("fetch public video", "response = " + response.body())
                        // A null body, as with a non-2xx reply, or a body that isn't JSON makes
                        // this constructor throw, which lands in the catch below with the HTTP
                        // status.
                        val json = JSONObject(response.body())
                        // getString coerces numbers, so both {"code":200} and {"code":"200"} give
                        // "200" and pass; a missing code throws JSONException into the catch.
                        if (json.getString("code") == "200") {
                            // The path travels with the body so an observer can match each reply
                            // to its lookup when several are in flight.
                            videoUrlData.value = Pair(path, response.body())
                        } else {
                            errorData.value = json.getString("msg")
                        }
                    } catch (e: Exception) {
                        // Any parse or lookup error is reported with the HTTP status, e.g. 200
                        // when the body is not JSON.
                        errorData.value = ApiException.handleException(e, response.code()).toString()
                    }
                }
            })
    }

    /**
     * 提交工单操作（完成：type 3）
     */
    fun submitOperation(workOrderId: String, type: String, cancelReason: String, textDesc: String, pictureDesc: String) {
        // Every field is set from a non-null argument, so none reaches the request as null.
        val request = FetchWorkOrderOperationRequestDTO()
        request.workOrderId = workOrderId
        request.type = type
        request.cancelReason = cancelReason
        request.textDesc = textDesc
        request.pictureDesc = pictureDesc
        WorkOrderHttp.getInstance().provideNormalService(false).operateWorkOrder(request)
            .enqueue(object : Callback<FetchWorkOrderOperationResponseDTO> {
                override fun onFailure(call: Call<FetchWorkOrderOperationResponseDTO>, t: Throwable) {
                    errorData.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchWorkOrderOperationResponseDTO>,
                    response: Response<FetchWorkOrderOperationResponseDTO>
                ) {
                    AppLogger.debug("fetch work order finish", "response = " + Gson().toJson(response.body()))
                    // A null body makes this "null", since Kotlin's toString on null gives that
                    // text, so it falls to the else branch; e.g. a 500 with no body has no msg,
                    // and errorData gets handleException of response.message() with code 500.
                    when (response.body()?.code.toString()) {
                        "200" -> finishData.value = response.body()
                        else -> errorData.value = response.body()?.msg
                            ?: ApiException.handleException(Exception(response.message()), response.code()).toString()
                    }
                }
            })
    }
}
