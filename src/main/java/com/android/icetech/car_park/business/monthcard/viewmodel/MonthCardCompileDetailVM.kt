/*
 * Loads one month card package for editing by calling the package list endpoint with only a
 * product id and the current park code set. The result is posted through one-shot LiveData events.
 * A body whose code reads "200" goes to fetchMonthCardComboCompileSuccess. Any other code, or a
 * missing body, posts the body's msg to fetchRequestError, and network failures post the handled
 * exception's text there as well.
 */
package com.android.icetech.car_park.business.monthcard.viewmodel

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.car_park.business.monthcard.entry.request.MonthCardComboManagerRequestDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MonthCardCompileDetailVM : BaseViewModel() {
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchMonthCardComboCompileSuccess = SingleLiveEvent<com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO>()

    //详情
    fun requestMonthCardComboList(productId: String) {
        val dto = MonthCardComboManagerRequestDTO().apply {
            this.productId=productId
            // toString() turns a null park code into the literal text "null" rather than leaving
            // the field empty.
            this.parkCode = AppConfig.ParkInfoManager.getInstance().getParkCode().toString()
        }
        ParkingManagerHttp.getInstance().providePHPService(false).monthCardComboList(dto)
            .enqueue( object :Callback<MonthCardComboManagerResponseDTO>{
                override fun onFailure(call: Call<MonthCardComboManagerResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(t,t.hashCode()).toString()
                }

                override fun onResponse(call: Call<MonthCardComboManagerResponseDTO>, response: Response<MonthCardComboManagerResponseDTO>) {
                    AppLogger.debug("fetch month card combo compile success", "response = " + Gson().toJson(response.body()))
                    // A missing body makes the code read "null", so it lands in the else branch
                    // and posts a null message.
                    when(response.body()?.code.toString()){
                        "200" ->  fetchMonthCardComboCompileSuccess.value = response.body()
                        else -> fetchRequestError.value = response.body()?.msg
                    }
                }
            })

    }
}
