/*
 * Queries month-card product records for a park, filtered by a time window, check status, status
 * and operation type, and reports the result through single-shot live events. The start and end
 * times are normalised before the request is built and enqueued. A transport failure posts a
 * message to fetchRequestError. A response with code 200 posts its body to the success event, and
 * any other response posts its whole body, possibly null, to fetchDataError, so that observer
 * reads the failure details from the DTO itself.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import app.config2.http.ParkingManagerHttp
import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardProductRecordRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductRecordResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MonthCardComboCompileVM : BaseViewModel() {
    var fetchDataError = SingleLiveEvent<MonthCardProductRecordResponseDTO>()
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchMonthCardComboCompileSuccess = SingleLiveEvent<MonthCardProductRecordResponseDTO>()
    /**
     * These hold the normalised times from the most recent call and are overwritten on each
     * request.
     */
    private var startTimePost: String = ""
    private var endTimePost: String = ""

    fun requestMonthCardComboCompile(parkCode: String, startTime: String, endTime: String, checkStatus: List<String>, status: List<String>, operType: List<String>, index: Int) {
        // Date-only values are widened to the start and end of the day
        startTimePost = if (startTime.length <= 15) "$startTime 00:00:00" else startTime
        // The 15-character threshold means a 10-character yyyy-MM-dd value gains the suffix, while
        // a 16-character yyyy-MM-dd HH:mm value is sent unchanged.
        endTimePost = if (endTime.length <= 15) "$endTime 23:59:59" else endTime
        val param: MonthCardProductRecordRequestDTO = MonthCardProductRecordRequestDTO()
        param.checkStatus = checkStatus
        param.parkCode = parkCode
        param.startTime = startTimePost
        param.endTime = endTimePost
        param.status = status
        param.operType = operType
        // Only the page index is set, so the page size is left to the request DTO's default or the
        // server.
        param.page = index

        ParkingManagerHttp.instance
                .providePHPService(false).getMonthCardProductRecord(param)
                .enqueue(object : Callback<MonthCardProductRecordResponseDTO> {
                    override fun onFailure(call: Call<MonthCardProductRecordResponseDTO>, t: Throwable) {
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<MonthCardProductRecordResponseDTO>, response: Response<MonthCardProductRecordResponseDTO>) {
                        AppLogger.instance.debug("fetch month card combo compile success", "response = ${Gson().toJson(response.body())}")
                        // A null body or null code turns into the string "null" and takes the else
                        // branch.
                        when (response.body()?.code.toString()) {
                            "200" -> {
                                fetchMonthCardComboCompileSuccess.value = response.body()
                            }
                            else -> {
                                // The failure path hands observers the full response object rather
                                // than a message string.
                                fetchDataError.value = response.body()
                            }
                        }

                    }
                })
    }


}
