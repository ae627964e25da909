/*
 * Loads the SMS product list, creates an order for a chosen product and pay method, and asks for
 * an order's payment state, each through an asynchronous Retrofit call. Each result is posted to
 * its own SingleLiveEvent, while every failure from all three requests goes to the shared
 * fetchRequestError, so an observer of errors cannot tell which request produced one. The requests
 * share no state and the class does not enforce any order between them.
 */
package com.android.icetech.car_park.basis.sms.viewmodel

import com.android.icetech.base.manager.ParkInfoManager
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.basis.sms.entry.request.FetchSMSOrderIngoRequestDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSOrderIngoResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSProductListResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SMSBuyVM : BaseViewModel() {

    /**
     * Each event is set from a Retrofit callback with setValue, which relies on those callbacks
     * being delivered on the main thread, as Retrofit does by default on Android.
     */
    var fetchSmsProductListSuccess = SingleLiveEvent<FetchSMSProductListResponseDTO>()
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchSMSPayStateSuccess = SingleLiveEvent<String>()
    var fetchSmsOrderInfoSuccess = SingleLiveEvent<FetchSMSOrderIngoResponseDTO>()

    fun requestSMSCombo() {
        ParkingManagerHttp.getInstance().provideNormalService(false).fetchProductList().enqueue(object : Callback<FetchSMSProductListResponseDTO> {
            override fun onFailure(call: Call<FetchSMSProductListResponseDTO>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<FetchSMSProductListResponseDTO>, response: Response<FetchSMSProductListResponseDTO>) {
                AppLogger.debug("fetch SMS product list success", "response = " + Gson().toJson(response.body()))
                // A null body makes the subject the string "null", so it falls to the else branch
                // and the posted message is also null.
                when (response.body()?.code.toString()) {
                    "200" ->  fetchSmsProductListSuccess.setValue(response.body())
                    else -> fetchRequestError.setValue(response.body()?.msg)
                }
            }
        })
    }

    fun requestOrderInfo(productId: String, payMethod: String) {
        var enterFreeRequest = FetchSMSOrderIngoRequestDTO()
        // The park id is read from the ParkInfoManager singleton at call time, so it follows
        // whichever park is current when the order is requested.
        enterFreeRequest.setParkId(ParkInfoManager.getInstance().parkId)
        enterFreeRequest.setProductId(productId)
        enterFreeRequest.setPayMethod(payMethod)
        ParkingManagerHttp.getInstance().provideNormalService(false).fetchOrderInfo(enterFreeRequest).enqueue(object : Callback<FetchSMSOrderIngoResponseDTO> {
            override fun onFailure(call: Call<FetchSMSOrderIngoResponseDTO>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<FetchSMSOrderIngoResponseDTO>, response: Response<FetchSMSOrderIngoResponseDTO>) {
                AppLogger.debug("fetch SMS order info success", "response = " + Gson().toJson(response.body()))
                when (response.body()?.code.toString()) {
                    "200" ->  fetchSmsOrderInfoSuccess.setValue(response.body())
                    else -> fetchRequestError.setValue(response.body()?.msg)
                }
            }
        })
    }

    fun requestPayState(orderNum: String) {
        // This call returns the raw body as a String, so the code and msg fields are read by hand
        // with JSONObject below.
        ParkingManagerHttp.getInstance().provideNormalService(true).fetchPayState(orderNum).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch SMS pay state success", "response = " + response.body())
                    // A null body makes the !! throw, and malformed JSON or a missing "code" key
                    // also throws; all of these end in the catch below.
                    val jsonObject = JSONObject(response.body()!!)
                    // On "200" the raw JSON text is posted rather than a parsed object, and on
                    // "404" nothing is posted at all.
                    when (jsonObject.getString("code")) {
                        "200" -> fetchSMSPayStateSuccess.setValue(response.body())
                        "404" -> return
                        else -> fetchRequestError.setValue(jsonObject.getString("msg"))
                    }

                } catch (e: Exception) {
                    // Here the HTTP status code is passed instead of a hash, so a 200 response
                    // with an empty body still reports 200.
                    fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                }

            }
        })
    }
}
