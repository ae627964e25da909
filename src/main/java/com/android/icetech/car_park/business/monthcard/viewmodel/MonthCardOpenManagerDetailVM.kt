/*
 * A view model that asks the PHP service for the plan list of one month-card product in the
 * current park and publishes the result through two single-shot events. One call builds the
 * request from the product id and the park code held in AppConfig, then enqueues it without
 * waiting. The callback sends a "200" body to the success event and anything else, including
 * network failures, to the error event as text.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardComboManagerRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.config.AppConfig
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 类描述:月卡开通管理详情VM
 */
class MonthCardOpenManagerDetailVM : BaseViewModel() {

    /**
     * Set only when the response code is "200"; observers get the whole body.
     */
    var fetchMonthCardComboCompileSuccess = SingleLiveEvent<MonthCardComboManagerResponseDTO>()
    /**
     * Receives either the converted network exception as text or the server's msg, which may be
     * null.
     */
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * 月卡套餐列表接口
     */
    fun requestMonthCardComboList(
            productId: String
    ) {
        var requestDTO = MonthCardComboManagerRequestDTO().apply {
            this.productId = productId
            // The string template turns a null park code into the text "null".
            this.parkCode = "${AppConfig.ParkInfoManager.getInstance().getParkCode()}"
        }

        ParkingManagerHttp.getInstance().providePHPService(false).monthCardComboCompile(requestDTO).enqueue(object : Callback<MonthCardComboManagerResponseDTO> {
            override fun onFailure(call: Call<MonthCardComboManagerResponseDTO>, t: Throwable) {
                fetchRequestError.setEvent(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<MonthCardComboManagerResponseDTO>, response: Response<MonthCardComboManagerResponseDTO>) {
                AppLogger.debug("fetch month card combo compile success", "response = ${Gson().toJson(response.body())}")

                // A null body makes the code text "null", so it falls to the else branch and
                // reports a null msg.
                when (response.body()?.code.toString()) {
                    "200" -> {
                        fetchMonthCardComboCompileSuccess.setEvent(response.body())
                    }
                    else -> {
                        fetchRequestError.setEvent(response.body()?.msg)
                    }
                }
            }
        })
    }
}
