/*
 * Runs two network flows for unlicensed vehicles: loading a park's aisle list and registering a
 * vehicle's entry with its plate, image and aisle. requestAisleList receives a raw string, checks
 * the JSON "code" and emits the whole body on either the success event or fetchDataError.
 * requestRegisterEnter builds a request DTO from the configured park code and its arguments.
 * Retrofit deserializes the response into FetchRegisterEnterResponseDTO, which is then routed by
 * its code. Parse and transport failures from both flows share fetchRequestError.
 */
package com.android.icetech.base.scan.viewmodel

import app.net.http.CommonHttp
import app.util.log.AppLogger
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.scan.entry.request.FetchRegisterEnterRequestDTO
import com.android.icetech.base.scan.entry.response.FetchRegisterEnterResponseDTO
import com.android.icetech.base.utils.http.exception.ApiException
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject

/**
 * 无牌车业务VM
 *
 */
class UnlicensedCarsVM : BaseViewModel() {
    /**
     * Shared by both requests, so an observer cannot tell which call failed from this event alone.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchDefaultAisleSuccess = SingleLiveEvent<String>()
    var fetchRegisterEnterSuccess = SingleLiveEvent<FetchRegisterEnterResponseDTO>()
    /**
     * Emits the whole response DTO, or null when there was no body, rather than a message string.
     */
    var fetchRegisterEnterError = SingleLiveEvent<FetchRegisterEnterResponseDTO>()
    /**
     * Receives the full raw body on a non-200 aisle response, unlike the "msg"-only error in the
     * free-space flow.
     */
    var fetchDataError = SingleLiveEvent<String>()

    /**
     * Uses the parkCode passed in rather than AppConfig, and forwards type to the server
     * unchanged.
     */
    fun requestAisleList(parkCode: String, type: Int) {
        CommonHttp
            .getInstance()
            .provideNormalService(true)
            .getAisleList(parkCode, type)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug("fetch in aisle success", "response = ${Gson().toJson(response.body())}")
                        val responseJson = JSONObject(response.body())
                        val responseCode = responseJson.getString("code")
                        when (responseCode) {
                            "200" -> {
                                fetchDefaultAisleSuccess.setValue(response.body())
                            }
                            else -> {
                                // The body is already known to be valid JSON here, because parsing
                                // it succeeded above.
                                fetchDataError.setValue(response.body())
                            }
                        }
                    } catch (e: Exception) {
                        fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    if (t.message != null) {
                        fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                    } else {
                        fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                    }
                }
            })
    }

    fun requestRegisterEnter(plateNum: String, image: String, aisleCode: String) {
        // carType is fixed at 1 for every registration made through this method.
        val request = FetchRegisterEnterRequestDTO().apply {
            parkCode = AppConfig.getInstance().getParkCode().toString()
            this.plateNum = plateNum
            this.image = image
            carType = 1
            this.aisleCode = aisleCode
        }
        CommonHttp.getInstance().provideNormalService(false)
            .registerEnter(request)
            .enqueue(object : Callback<FetchRegisterEnterResponseDTO> {
                // No try/catch is needed here, because Retrofit reports a Gson conversion error
                // through onFailure instead of this method.
                override fun onResponse(call: Call<FetchRegisterEnterResponseDTO>, response: Response<FetchRegisterEnterResponseDTO>) {
                    AppLogger.debug("fetch register enter success", "response = ${Gson().toJson(response.body())}")
                    // A null body becomes the string "null" through the safe call and toString, so
                    // it falls to the else branch and emits null. A numeric code of 200 becomes
                    // "200" and matches the success branch.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchRegisterEnterSuccess.setValue(response.body())
                        }
                        else -> {
                            fetchRegisterEnterError.setValue(response.body())
                        }
                    }
                }

                override fun onFailure(call: Call<FetchRegisterEnterResponseDTO>, t: Throwable) {
                    // As above, throwables with a null message are reported to observers too.
                    if (t.message != null) {
                        fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                    } else {
                        fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                    }
                }
            })
    }
}
