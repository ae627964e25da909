/*
 * Loads one page of offline records for a device and reports the raw response string to a view
 * through SingleLiveEvent fields. The device number and page index go straight into the request,
 * and onResponse parses the body as JSON to branch on its "code" field: "200" goes to
 * fetchDeviceListSuccess and other codes to fetchDataError. Both carry the unparsed body, so the
 * observer does its own parsing.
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

class DeviceOffLineVM : BaseViewModel() {

    var fetchRequestError = SingleLiveEvent<String>()
    /**
     * Set only by requestOfflineRecord, with the unparsed body of a response whose code is "200".
     */
    var fetchDeviceListSuccess = SingleLiveEvent<String>()
    var fetchDataError = SingleLiveEvent<String>()

    fun requestOfflineRecord(deviceNo: String, index: Int) {
        ParkingManagerHttp.getInstance().provideDisasterService(true).fetchOfflineRecord(deviceNo, index)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, responseDTO: Response<String>) {
                    AppLogger.debug(
                        "fetch offline record success", "response = " + Gson().toJson(
                            responseDTO?.body()
                        )
                    )
                    try {
                        // A missing or non-object body throws here; the catch reports it on
                        // fetchRequestError with the HTTP status code, so a malformed page reaches
                        // neither the success nor the data-error event.
                        val jsonObj = JSONObject(responseDTO.body())
                        val code: String
                        if (jsonObj.isNull("code")) {

                        } else if (jsonObj.has("code")) {
                            code = jsonObj.getString("code")
                            when (code) {
                                "200" -> fetchDeviceListSuccess?.setValue(responseDTO?.body())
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
                    // Retrofit calls this only for transport or conversion failures, which share
                    // fetchRequestError with parse errors from onResponse.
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
