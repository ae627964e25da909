/*
 * Asks the server for the current park's free-space figure and reports the outcome through two
 * event fields that observers subscribe to. requestFreeSpace takes the park id from
 * ParkInfoManager and enqueues an asynchronous call. The callback parses the body as JSON and
 * branches on its "code" field. Only a "200" code reaches fetchFreeSpaceSuccess; every other
 * outcome lands in fetchRequestError.
 */
package com.android.icetech.car_park.basis.power.viewmodel

import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OperationResultVM : BaseViewModel(){
    /**
     * Carries two formats: the raw JSON body for a non-200 code, and ApiException text for parse
     * or transport failures.
     */
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchFreeSpaceSuccess: SingleLiveEvent<String> = SingleLiveEvent()

    fun requestFreeSpace() {
        ParkingManagerHttp.getInstance().provideNormalService(true).getFreeSpace(ParkInfoManager.getInstance().getParkId().toString())
            .enqueue(object : Callback<String?> {
                override fun onResponse(call: Call<String?>, response: Response<String?>) {
                    try {
                        AppLogger.debug("fetch free space success", "response = " + Gson().toJson(response.body()))
                        // A body that is not a JSON object, or one without a "code" key, throws
                        // here and ends in the catch below.
                        val jsonObject = JSONObject(response.body())
                        val code = jsonObject.getString("code")
                        // "200" marks a successful request
                        when (code){
                            "200" -> {
                                fetchFreeSpaceSuccess.postEvent(response.body())
                            } else -> {
                            fetchRequestError.postEvent(response.body())
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        fetchRequestError.postEvent(ApiException.handleException(e, response.code()).toString())
                    }
                }

                override fun onFailure(call: Call<String?>, t: Throwable) {
                    // Reached when no HTTP response arrives at all, so there is no status code to
                    // pass along.
                    fetchRequestError.postEvent(ApiException.handleException(t, t.hashCode()).toString())
                }
            })
    }
}
