/*
 * Reads and updates the park's SMS notification settings, reporting outcomes through single-shot
 * events. requestConfigInfo posts the raw JSON body on code "200", posts to a separate event on
 * code "404", and posts an error message for other codes. requestUpdateConfigInfo sends three
 * enable flags with the park id and posts the parsed response on "200". The two requests are
 * independent, but both report failures through the same fetchRequestError event.
 */
package com.android.icetech.car_park.basis.sms.viewmodel

import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.basis.sms.entry.request.FetchConfigInfoSettingRequestDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchConfigInfoSettingResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SMSServiceDescVM : BaseViewModel() {
    
    // success
    var fetchSMSConfigInfoSuccess = SingleLiveEvent<String>()
    var fetchSmsUpdateConfigSuccess = SingleLiveEvent<FetchConfigInfoSettingResponseDTO>()
    /**
     * Fired instead of an error when the server's code is "404"; it carries the raw body.
     */
    var fetchSmsDoNothingSuccess = SingleLiveEvent<String>()
    
    // failure
    var fetchRequestError = SingleLiveEvent<String>()
    
    fun requestConfigInfo() {
        ParkingManagerHttp.instance.getApiService(true).fetchSMSConfigInfo(AppConfig.parkInfoManager.getParkId().toString()).enqueue(
            object :Callback<String>{
                override fun onFailure(call: Call<String>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(
                        t,
                        t.hashCode()
                    ).toString()
                }

                // The body is logged before parsing, so even malformed responses appear in the
                // debug log.
                override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                    AppLogger
                        .debug("fetch config info success", "response = ${responseDTO.body()}")
                    try {
                        val responseObj = JSONObject(responseDTO.body())
                        // isNull is true both when "code" is missing and when it is JSON null.
                        // Either way the method returns without posting any event, so observers
                        // receive nothing.
                        if (responseObj.isNull("code")){
                            return
                        }
                        if (responseObj.has("code")){
                            // Codes "200" and "404" each post their own event and return; any
                            // other code falls through to the error post below.
                            when (responseObj.getString("code")) {
                                "200" -> {
                                    fetchSMSConfigInfoSuccess.value = responseDTO.body()
                                    return
                                }
                                "404" -> {
                                    fetchSmsDoNothingSuccess.value = responseDTO.body()
                                    return
                                }
                            }
                        }
                        // getString throws when "msg" is absent, which routes to the catch and
                        // reports the HTTP status instead.
                        fetchRequestError.value =
                            responseObj.getString("msg")
                    } catch (e: Exception) {
                        fetchRequestError.value = ApiException.handleException(
                            e,
                            responseDTO.code()
                        ).toString()
                    }
                }

            }
        )
    }

    fun requestUpdateConfigInfo(
        monthEnableFlag : String,
        deviceEnableFlag : String,
        vipEnableFlag : String
    ) {
        val requestBody = FetchConfigInfoSettingRequestDTO()
        requestBody.parkId = AppConfig.parkInfoManager.getParkId().toString()
        // The three flags are copied into the request as given, with no checking here.
        requestBody.monthEnableFlag = monthEnableFlag
        requestBody.deviceEnableFlag = deviceEnableFlag
        requestBody.vipEnableFlag = vipEnableFlag
        ParkingManagerHttp.instance.getApiService(false).updateConfigInfo(
            requestBody
        ).enqueue(
            object : Callback<FetchConfigInfoSettingResponseDTO> {
                override fun onFailure(call: Call<FetchConfigInfoSettingResponseDTO>, t: Throwable) {
                    fetchRequestError.value = ApiException.handleException(
                        t,
                        t.hashCode()
                    ).toString()
                }

                override fun onResponse(
                    call: Call<FetchConfigInfoSettingResponseDTO>,
                    response: Response<FetchConfigInfoSettingResponseDTO>
                ) {
                    AppLogger.debug(
                        "fetch SMS Update Config Info success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    // A null body gives the code text "null", so the else branch posts a null
                    // message.
                    when (response.body()?.code.toString()) {
                        "200" -> {
                            fetchSmsUpdateConfigSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = response.body()?.msg
                        }
                    }

                }
            }
        )
    }
}
