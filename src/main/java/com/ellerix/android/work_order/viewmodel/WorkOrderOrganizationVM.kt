/*
 * Sends work-order operations to the server and reports each outcome as a one-shot event for
 * observers. operateWorkOrder and dismissWorkOrder differ only in which result event they pass to
 * requestOperation. requestOperation fills a request DTO and enqueues it asynchronously with
 * Retrofit. In the callback, a body whose code reads 200 is posted to that event. Every failure
 * from either path goes to the shared errorMessage, so an observer of that event cannot tell which
 * of the two calls failed.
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 区域组织工单操作 VM：受理、退单、取消
 */
class WorkOrderOrganizationVM : BaseViewModel() {

    /**
     * Receives successful answers of operateWorkOrder only.
     */
    var operationResult: SingleLiveEvent<FetchWorkOrderOperationResponseDTO> = SingleLiveEvent()
    /**
     * Receives successful answers of dismissWorkOrder only.
     */
    var dismissResult: SingleLiveEvent<FetchWorkOrderOperationResponseDTO> = SingleLiveEvent()
    var errorMessage: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * 操作工单，type：1 受理，2 退单
     */
    fun operateWorkOrder(workOrderId: String, type: String, cancelReason: String, textDesc: String, pictureDesc: String) {
        // The type string is passed through as given; this method does not check it against 1 or
        // 2.
        requestOperation(workOrderId, type, cancelReason, textDesc, pictureDesc, operationResult)
    }

    /**
     * 取消工单（type 4）
     */
    fun dismissWorkOrder(workOrderId: String, type: String, cancelReason: String, textDesc: String, pictureDesc: String) {
        requestOperation(workOrderId, type, cancelReason, textDesc, pictureDesc, dismissResult)
    }

    private fun requestOperation(
        workOrderId: String, type: String, cancelReason: String, textDesc: String, pictureDesc: String,
        result: SingleLiveEvent<FetchWorkOrderOperationResponseDTO>
    ) {
        val request = FetchWorkOrderOperationRequestDTO()
        request.workOrderId = workOrderId
        request.type = type
        request.cancelReason = cancelReason
        request.textDesc = textDesc
        request.pictureDesc = pictureDesc
        WorkOrderHttp.getInstance().provideNormalService(false).operateWorkOrder(request)
            .enqueue(object : Callback<FetchWorkOrderOperationResponseDTO> {
                override fun onFailure(call: Call<FetchWorkOrderOperationResponseDTO>, t: Throwable) {
                    // Transport or parse failure: only errorMessage is set, and the result event
                    // stays untouched.
                    errorMessage.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(
                    call: Call<FetchWorkOrderOperationResponseDTO>,
                    response: Response<FetchWorkOrderOperationResponseDTO>
                ) {
                    AppLogger.debug("fetch work order operation", "response = " + Gson().toJson(response.body()))
                    // A missing body makes code read "null", so it falls to the else branch. There
                    // the body's msg is preferred. With no body at all, for example an HTTP 500,
                    // the text comes from handleException built from the HTTP message and status
                    // code.
                    when (response.body()?.code.toString()) {
                        "200" -> result.value = response.body()
                        else -> errorMessage.value = response.body()?.msg
                            ?: ApiException.handleException(Exception(response.message()), response.code()).toString()
                    }
                }
            })
    }
}
