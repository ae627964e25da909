/*
 * Fetches the SMS mode for the current park and reports the outcome through two single-shot events
 * that a screen observes. requestSMSMode sends the park id and reads the JSON "code" field from
 * the reply. On "200" it posts the raw JSON string to fetchSMSModeSuccess, and on any other
 * outcome it posts error text to fetchRequestError.
 */
package com.android.icetech.car_park.basis.sms.viewmodel

import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SMSModeVM : BaseViewModel() {
    
    // success
    var fetchSMSModeSuccess = SingleLiveEvent<String>()
    
    // failure
    var fetchRequestError = SingleLiveEvent<String>()
    
    fun requestSMSMode() {
        ParkingManagerHttp.instance.getApiService(true).getSMSMode(AppConfig.parkInfoManager.getParkId().toString()).enqueue(
            object : Callback<String> {
                // Network or conversion failures never reach onResponse; the throwable is turned
                // into error text for the same observer that receives server errors.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(
                        t,
                        t.hashCode()
                    ).toString()
                }
                
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger
                            .debug("fetch all aisle success", "response = ${response.body()}")
                        // A body that is not a JSON object, or one without a "code" field, throws
                        // here and lands in the catch. On a non-200 code, a missing "msg" field
                        // also throws, since getString is used. The catch turns the exception and
                        // the HTTP status into error text.
                        val responseObj = JSONObject(response.body())
                        when (responseObj.getString("code")) {
                            "200" -> {
                                fetchSMSModeSuccess.value = response.body()
                            }
                            else -> {
                                fetchRequestError.value =
                                    responseObj.getString("msg")
                            }
                        }
                    } catch (e: Exception) {
                        fetchRequestError.value =
                            ApiException.handleException(
                                e,
                                response.code()
                            ).toString()
                    }
                }
            }
        )
    }
}
