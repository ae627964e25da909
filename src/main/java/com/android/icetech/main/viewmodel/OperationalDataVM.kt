/*
 * Requests a plate review count for one park and reports the outcome through two SingleLiveEvent
 * fields. requestPlateReviewCount builds the request DTO and enqueues it on the service from
 * RetrofitProvider. Its callback posts either the whole response body to
 * fetchPlateReviewCountSuccess or an error text to fetchRequestError, so callers observe both
 * fields to learn the result.
 */
package com.android.icetech.main.viewmodel

import app.network.RetrofitProvider
import app.ui.ResourceUtils
import app.util.log.AppLogger
import app.util.time.DateUtils
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.main.entry.request.PlateReviewCountRequestDTO
import com.android.icetech.main.entry.response.FetchDeviceAlarmCountResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OperationalDataVM : BaseViewModel() {

    var fetchPlateReviewCountSuccess: SingleLiveEvent<FetchDeviceAlarmCountResponseDTO> =
        SingleLiveEvent<FetchDeviceAlarmCountResponseDTO>()
    /**
     * Receives either the handled exception text after a transport failure or the server's msg
     * when the code is not 200, and that msg can be null.
     */
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()


    fun requestPlateReviewCount(startTime: String, parkCode: String) {

        val fetchPlateReviewCountRequestDTO = PlateReviewCountRequestDTO().apply {
            // end time is the current time, cut to minutes
            endTime = DateUtils.getCurrentDateTime().substring(0, 16)
            if (ResourceUtils.isNotEmpty(startTime)) {
                this.startTime = startTime
            } else {
                // A startTime that fails the emptiness check is sent as an empty string, never as
                // the caller's value.
                this.startTime =  ""
            }
            this.parkCode = parkCode
        }

        RetrofitProvider.getInstance().provideService(false)
            .countPlateRecheck(fetchPlateReviewCountRequestDTO)
            .enqueue(object : Callback<FetchDeviceAlarmCountResponseDTO?> {
                override fun onFailure(
                    call: Call<FetchDeviceAlarmCountResponseDTO?>,
                    t: Throwable
                ) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }

                override fun onResponse(
                    call: Call<FetchDeviceAlarmCountResponseDTO?>,
                    response: Response<FetchDeviceAlarmCountResponseDTO?>
                ) {
                    AppLogger.getInstance().debug("fetch plate review success", "response = " + Gson().toJson(response.body()))
                    // When there is no body, body()?.code is null and its toString gives "null",
                    // so the error branch runs with a null message.
                    if (response.body()?.code.toString() == "200") {
                        fetchPlateReviewCountSuccess.setValue(response.body())
                    } else {
                        fetchRequestError.setValue(response.body()?.msg)
                    }

                }
            })
    }
}
