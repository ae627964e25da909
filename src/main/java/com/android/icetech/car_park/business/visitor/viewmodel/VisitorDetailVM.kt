/*
 * Loads the details of one parking-lot visit for display and exposes the outcome through two
 * events. requestVisitorInfo stamps the current park code onto the request, enqueues it
 * asynchronously, and fires either the detail event or the error event when the reply arrives.
 */
package com.android.icetech.car_park.business.visitor.viewmodel

import app.config2.http.ParkingManagerHttp
import app.util.log.AppLogger
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.visitor.entry.request.FetchVisitDetailRequestDTO
import com.android.icetech.car_park.business.visitor.entry.response.FetchVisitDetailResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VisitorDetailVM : BaseViewModel() {
    var fetchVisitDetailSuccess = SingleLiveEvent<FetchVisitDetailResponseDTO>()
    /**
     * Carries ApiException's string form on transport failure, or the server's msg on a non-200
     * code, which is null when no body arrived.
     */
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * Returns before the reply arrives; the result shows up only through the two events.
     */
    fun requestVisitorInfo(visitId: String) {
        val requestDTO = FetchVisitDetailRequestDTO().apply {
            parkCode = AppConfig.getInstance().parkCode.toString()
            this.visitId = visitId
        }
        ParkingManagerHttp.getInstance().provideNormalService(false)
            .fetchVisitDetail(requestDTO).enqueue(object : Callback<FetchVisitDetailResponseDTO?> {
                override fun onFailure(
                    call: Call<FetchVisitDetailResponseDTO?>,
                    t: Throwable
                ) {
                    // Only the error event fires here, with ApiException's string form as the
                    // message.
                    ApiException.handleException(t, t.hashCode()).apply {
                        fetchRequestError.value = toString()
                    }
                }

                override fun onResponse(
                    call: Call<FetchVisitDetailResponseDTO?>,
                    response: Response<FetchVisitDetailResponseDTO?>
                ) {
                    AppLogger.debug("fetch visitor detail success", "response = " + Gson().toJson(response.body()))
                    // A code of 200 becomes "200" and passes, while a null body becomes "null" and
                    // falls to the else branch.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchVisitDetailSuccess.value = response.body()
                        }
                        else -> fetchRequestError.value = response.body()?.msg
                    }
                }
            })
    }
}
