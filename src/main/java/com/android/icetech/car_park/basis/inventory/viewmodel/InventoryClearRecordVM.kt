/*
 * Fetches one page of clear records for a park and plate inside a date range, and reports the
 * result through two one-shot events. requestClearPage first widens the date bounds into the two
 * private fields, then queues the request. The callback posts either the raw JSON body to
 * fetchClearPageSuccess or an error string to fetchRequestError.
 */
package com.android.icetech.car_park.basis.inventory.viewmodel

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

class InventoryClearRecordVM : BaseViewModel() {
    /**
     * Carries either the server's "msg" text or the formatted ApiException string, so observers
     * get a String in both cases.
     */
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent<String>()
    var fetchClearPageSuccess: SingleLiveEvent<String> = SingleLiveEvent<String>()
    private var startTimePost: String = ""
    private var endTimePost: String = ""

    fun requestClearPage(parkCode: String, plateNum: String, pageNo: String, startTime: String, endTime: String) {
        // A date without a time part is widened to cover the whole day
        startTimePost = if (startTime.length < 15)
            "$startTime 00:00:00"
        else startTime
        // Example: a ten-character date is shorter than 15, so it gains " 23:59:59" and becomes 19
        // characters; a value of 15 or more characters is sent as given.
        endTimePost = if (endTime.length < 15)
            "$endTime 23:59:59"
        else endTime
        // A fixed "10" follows the page number on every request, and enqueue returns at once,
        // before either event fires.
        ParkingManagerHttp.instance.provideNormalService(true).fetchClearPageRecord(parkCode, plateNum, pageNo, "10", startTimePost, endTimePost).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch clear page record success", "response = " + Gson().toJson(response.body()))
                    // A missing or non-JSON body, or one without "code", throws here and is
                    // reported by the catch with the HTTP status code.
                    val jsonObject = JSONObject(response.body())
                    when (jsonObject.getString("code")) {
                        "200" -> fetchClearPageSuccess.postValue(response.body())
                        else -> fetchRequestError.postValue(jsonObject.getString("msg"))
                    }
                } catch (e: Exception) {
                    fetchRequestError.postValue(ApiException.handleException(e, response.code()).toString())
                }
            }
        })

    }
}
