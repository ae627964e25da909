/*
 * Sends two month-card payment calls to the PHP service from ParkingManagerHttp. One places a pay
 * order and the other queries its pay state, and both send a park code, service type "1" and a
 * trade number. Each call is enqueued asynchronously, and its reply is sorted by the body's code.
 * "200" posts the whole body to that call's own success event, and any other code posts text to
 * the shared fetchRequestError. Because both calls share one error stream, an observer cannot tell
 * from the event alone which call failed.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardPayOrderRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardFetchPayResultResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardPayOrderResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MonthCardPayVM : BaseViewModel() {
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchMonthCardOpenManagerSuccess = SingleLiveEvent<MonthCardPayOrderResponseDTO>()
    var fetchMonthCardPayResultSuccess = SingleLiveEvent<MonthCardFetchPayResultResponseDTO>()

    /**
     * Returns nothing; a "200" body goes to fetchMonthCardOpenManagerSuccess, and anything else
     * goes to fetchRequestError as text.
     */
    fun requestPayOrder(parkCode: String, payTradeNo: String) {
        val requestDTO = MonthCardPayOrderRequestDTO().apply {
            this.parkCode = parkCode
            this.serviceType = "1"
            this.payTradeNo = payTradeNo
        }
        ParkingManagerHttp.instance.providePHPService(false).monthCardPayOrder(requestDTO)
            .enqueue(object : Callback<MonthCardPayOrderResponseDTO> {
                override fun onFailure(call: Call<MonthCardPayOrderResponseDTO>, t: Throwable) {
                    // A failure with no HTTP reply at all is turned into display text by
                    // ApiException.handleException, which is given the throwable and its hash
                    // code.
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<MonthCardPayOrderResponseDTO>, response: Response<MonthCardPayOrderResponseDTO>) {
                    AppLogger.instance.debug("fetch month card pay order success", "response = " + Gson().toJson(response.body()))

                    // The code is turned into text before matching, so a numeric 200 and a string
                    // "200" both match; a missing body yields "null" and falls to else.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchMonthCardOpenManagerSuccess.value = response.body()
                        }
                        else -> {
                            // With no body this posts the HTTP status message as the error text.
                            fetchRequestError.value = response.body()?.msg ?: response.message()
                        }
                    }
                }
            })
    }

    /**
     * Builds the same request as requestPayOrder, so passing the same parkCode and payTradeNo asks
     * for the state of that order.
     */
    fun requestPayState(parkCode: String, payTradeNo: String) {
        val requestDTO = MonthCardPayOrderRequestDTO().apply {
            this.parkCode = parkCode
            this.serviceType = "1"
            this.payTradeNo = payTradeNo
        }
        ParkingManagerHttp.instance.providePHPService(false).monthCardPayState(requestDTO)
            .enqueue(object : Callback<MonthCardFetchPayResultResponseDTO> {
                override fun onFailure(call: Call<MonthCardFetchPayResultResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                }

                override fun onResponse(call: Call<MonthCardFetchPayResultResponseDTO>, response: Response<MonthCardFetchPayResultResponseDTO>) {
                    AppLogger.instance.debug("fetch month card pay result success", "response = " + Gson().toJson(response.body()))

                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchMonthCardPayResultSuccess.value = response.body()
                        }
                        else -> {
                            // Same fallback as requestPayOrder: the body's msg, or the HTTP status
                            // message when there is no body or msg.
                            fetchRequestError.value = response.body()?.msg ?: response.message()
                        }
                    }
                }
            })
    }

}
