/*
 * Fetches one device's detail by serial number and reports the outcome through three events that a
 * view observes. The call returns a raw string, and onResponse parses it as a JSON object and
 * branches on its "code" field: "200" publishes the whole unparsed body on
 * fetchDeviceDetailSuccess, and any other code publishes it on fetchDataError. Parse errors and
 * transport failures both end on fetchRequestError, as the string form of an
 * ApiException.handleException result.
 */
package com.android.icetech.car_park.basis.parking.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceManagerDetailVM : BaseViewModel() {

    var fetchRequestError = SingleLiveEvent<String>()
    var fetchDeviceDetailSuccess = SingleLiveEvent<String>()
    var fetchDataError = SingleLiveEvent<String>()

    fun requestDeviceDetail(serialNumber: String) {
        ParkingManagerHttp.getInstance().provideDisasterService(true).fetchDeviceDetail(serialNumber)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                    AppLogger.debug(
                        "fetch device detail success", "response = " + Gson().toJson(
                            responseDTO?.body()
                        )
                    )
                    try {
                        // A missing body or one that is not a JSON object throws here, and the
                        // catch reports it on fetchRequestError with the HTTP status code instead
                        // of either success or data-error event.
                        val jsonObj = JSONObject(responseDTO.body())
                        val code: String
                        if (jsonObj.isNull("code")) {

                        } else if (jsonObj.has("code")) {
                            code = jsonObj.getString("code")
                            // The code is compared as a string, and getString turns a numeric 200
                            // in the JSON into "200", so both forms take the success branch.
                            when (code) {
                                "200" -> fetchDeviceDetailSuccess?.setValue(responseDTO?.body())
                                else -> fetchDataError?.setValue(responseDTO?.body())
                            }
                        }

                    } catch (e: Exception) {
                        fetchRequestError?.setValue(
                            com.android.icetech.base.utils.http.exception.ApiException.handleException(
                                e,
                                responseDTO?.code() ?: 0
                            ).toString()
                        )
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    // Retrofit calls this only for transport or conversion failures, so
                    // fetchRequestError here and in the catch above can come from two different
                    // causes.
                    fetchRequestError?.setValue(
                        com.android.icetech.base.utils.http.exception.ApiException.handleException(
                            t,
                            t.hashCode()
                        ).toString()
                    )
                }
            })
    }
}
