/*
 * Fetches one page of a batch-renewal preview for a task from the normal service of
 * ParkingManagerHttp, filtered by plate number and card owner. The call is enqueued
 * asynchronously. A body code of "200" posts the body to fetchMonthCardPreviewSuccess, and any
 * other code posts the body's msg to fetchRequestError.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewPreviewDetailRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.BatchRenewPreviewDetailResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MonthCardPreviewDetailVM : BaseViewModel() {
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchMonthCardPreviewSuccess = SingleLiveEvent<BatchRenewPreviewDetailResponseDTO>()

    fun requestPreview(taskId: String, plateNum: String, cardOwner: String, pageNo: Int) {
        val requestDTO = BatchRenewPreviewDetailRequestDTO().apply {
            this.taskId = taskId
            this.plateNum = plateNum
            this.cardOwner = cardOwner
            this.pageNo = pageNo
            // The page size is fixed at 10, so moving pageNo up by one moves ten rows further
            // through the preview list.
            this.pageSize = 10
        }
        ParkingManagerHttp.instance.provideNormalService(false).monthCardPreviewDetail(requestDTO)
            .enqueue(object : Callback<BatchRenewPreviewDetailResponseDTO> {
                override fun onFailure(call: Call<BatchRenewPreviewDetailResponseDTO>, t: Throwable) {
                    // A failure with no HTTP reply is converted to display text from the throwable
                    // and its hash code.
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<BatchRenewPreviewDetailResponseDTO>, response: Response<BatchRenewPreviewDetailResponseDTO>) {
                    AppLogger.instance.debug("fetch month card preview success", "response = " + Gson().toJson(response.body()))

                    // A missing body turns into the string "null" here and falls to else, where
                    // msg is also null, so the error event is given null instead of a message.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchMonthCardPreviewSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = response.body()?.msg
                        }
                    }
                }
            })
    }

}
