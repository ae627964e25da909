/*
 * Fetches one page of review records for a park and time window, and reports the result through
 * single-shot live events. requestReviewRecord fills a request DTO and enqueues it with Retrofit.
 * The callback posts the response body to fetchReviewRecordSuccess when the server code is 200.
 * Any other code, or a transport failure, posts a message to fetchRequestError instead.
 */
package com.android.icetech.car_park.operational.review.viewmodel

import app.config2.http.ParkingManagerHttp
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.operational.review.entry.request.ReviewRecordListRequestDTO
import com.android.icetech.car_park.operational.review.entry.response.FetchReviewRecordListResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReviewRecordVM : BaseViewModel() {

    /**
     * Carries the server's msg on a non-200 reply, which can be null when the body is null, or the
     * converted exception text when the network call fails.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchDataError = SingleLiveEvent<FetchReviewRecordListResponseDTO>()
    var fetchReviewRecordSuccess = SingleLiveEvent<FetchReviewRecordListResponseDTO>()


    /**
     * http request
     */
    fun requestReviewRecord(index: Int, parkCode: String, startTime: String, endTime: String) {
        val requestBody = ReviewRecordListRequestDTO()
        //补全startTime,endTime的时分秒
        val newStartTime = "${startTime.replace("/", "-")}:00"
        // The end time gets ":59" so its last minute is included.
        val newEndTime = "${endTime.replace("/", "-")}:59"
        requestBody.pageNo = index
        // The page size is fixed at 10, so index selects a page of ten records.
        requestBody.pageSize = 10
        requestBody.parkCode = parkCode
        requestBody.startTime = newStartTime
        requestBody.endTime = newEndTime
        ParkingManagerHttp.instance.provideNormalService(false).fetchReviewRecordList(requestBody)
                .enqueue(object : Callback<FetchReviewRecordListResponseDTO> {
                    override fun onResponse(
                            call: Call<FetchReviewRecordListResponseDTO>,
                            response: Response<FetchReviewRecordListResponseDTO>
                    ) {

                        AppLogger.instance.debug("fetch review record success", "response = ${Gson().toJson(response.body())}")
                        // The code is compared as a string, so a null body gives "null" and falls
                        // through to the error path.
                        if (response.body()?.code.toString() == "200") {
                            fetchReviewRecordSuccess.postValue(response.body())
                            return
                        }
                        fetchRequestError.postValue(response.body()?.msg)
                    }

                    override fun onFailure(call: Call<FetchReviewRecordListResponseDTO>, t: Throwable) {
                        // The throwable is wrapped by ApiException, and its toString becomes the
                        // posted error message.
                        val ex = ApiException.handleException(t, t.hashCode())
                        fetchRequestError.postValue(ex.toString())
                    }
                })
    }



}
