/*
 * Fetches the detail of one false-plate record by park id, record id and order number, and passes
 * the raw JSON text on. It checks that the body carries a non-null "code" before reading it, so a
 * reply without one is reported through a JSONException it builds itself. A "200" code posts the
 * whole body string to the success event. Every other outcome, including exceptions and transport
 * failures, posts a string to fetchDataError.
 */
package com.android.icetech.car_park.operational.arrears.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 假牌详情------------ViewModel
 */
class FalsePlateDetailVM : BaseViewModel() {
    var fetchFalsePlateDetailSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchDataError: SingleLiveEvent<String> = SingleLiveEvent()
    fun requestFalsePlate(parkId: String,
                          id: String,
                          orderNum: String) {
        ParkingManagerHttp.instance.getApiService(true)
            .fetchFalsePlateDetail(parkId, id, orderNum)
            .enqueue(object : Callback<String?> {
                override fun onResponse(call: Call<String?>, responseDTO: Response<String?>) {
                    // Logging runs before the try, so it happens even when parsing fails later.
                    AppLogger
                        .debug("fetch false plate  detail success", "response = " + Gson().toJson(responseDTO.body()))
                    try {
                        val jsonObject = JSONObject(responseDTO.body())
                        // When "code" is absent or JSON null, the error event fires.
                        if (!jsonObject.isNull("code") && jsonObject.has("code")) {
                            val code = jsonObject.getString("code")
                            when (code) {
                                "200" -> fetchFalsePlateDetailSuccess.setValue(responseDTO.body())
                                else -> fetchDataError.setValue(jsonObject.getString("msg"))
                            }
                        } else {
                            // The exception is created, not thrown, and passed to handleException
                            // with the HTTP status, the same route the catch below uses.
                            fetchDataError.setValue(ApiException.handleException(JSONException("code"), responseDTO.code())
                                .toString())
                        }
                    } catch (ex: Exception) {
                        fetchDataError.setValue(ApiException.handleException(ex, responseDTO.code())
                            .toString())
                    }
                }

                // Retrofit calls this when no usable Response exists, so there is no HTTP status
                // to pass.
                override fun onFailure(call: Call<String?>, t: Throwable) {
                    fetchDataError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                }
            })

    }

}
