/*
 * Fetches one page of repeat-check results for a batch month-card renewal and reports the outcome
 * through two single-shot live events. requestRepeatList fills the request from the caller's ids
 * and page number plus the park id from AppConfig, then enqueues it without blocking. The callback
 * then sets either the success event, carrying the whole response body, or the error event,
 * carrying a message, so observers need to watch both.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import app.config2.http.ParkingManagerHttp
import app.util.log.AppLogger
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.monthcard.entry.request.BatchRenewRepeatListRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewRepeatListResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MonthCardCheckRepeatVM : BaseViewModel() {
    var fetchRepeatListSuccess = SingleLiveEvent<FetchBatchRenewRepeatListResponseDTO>()
    var fetchRequestError = SingleLiveEvent<String>()


    fun requestRepeatList(monthIds: List<String>, pageNo: Int) {
        val params = BatchRenewRepeatListRequestDTO()
        params.monthIds = monthIds
        params.parkId = AppConfig.getInstance().parkId
        params.pageNo = pageNo
        // The page size is fixed here, so callers can only choose which page of 10 rows they get.
        params.pageSize = 10

        ParkingManagerHttp.instance
                .provideNormalService(false).getBatchRenewRepeatList(params)
                .enqueue(object : Callback<FetchBatchRenewRepeatListResponseDTO> {
                    override fun onFailure(call: Call<FetchBatchRenewRepeatListResponseDTO>, t: Throwable) {
                        // This is a transport failure, so no HTTP status exists and the
                        // throwable's hash code stands in as the code argument.
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<FetchBatchRenewRepeatListResponseDTO>, response: Response<FetchBatchRenewRepeatListResponseDTO>) {
                        try {
                            AppLogger.instance.debug("fetch repeat list success", "response = ${Gson().toJson(response.body())}")
                            // A null body or null code becomes the string "null", which falls into
                            // the else branch.
                            when (response.body()?.code.toString()) {
                                "200" -> {
                                    fetchRepeatListSuccess.value = response.body()
                                }
                                else -> {
                                    // With a null body this posts null to the error observers.
                                    fetchRequestError.value = response.body()?.msg
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception thrown while logging or dispatching is turned into an
                            // error message keyed by the HTTP status code.
                            fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                        }


                    }
                })
    }


}
