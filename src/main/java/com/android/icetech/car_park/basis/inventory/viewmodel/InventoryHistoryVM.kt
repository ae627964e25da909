/*
 * Fetches inventory records for a park and plate inside a date range, one page per index, and
 * reports back through two one-shot events. requestInventoryHistoryData widens the date bounds and
 * calls fetchInventoryRecords with "2", where InventoryNowVM passes "1". The callback then posts
 * either the raw JSON string when the code is "200" or an error message otherwise.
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

class InventoryHistoryVM : BaseViewModel() {
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent<String>()
    var fetchInventoryHistorySuccess: SingleLiveEvent<String> = SingleLiveEvent<String>()
    private var startTimePost: String = ""
    private var endTimePost: String = ""

    fun requestInventoryHistoryData(parkCode: String, plateNum: String, index: Int, startTime: String, endTime: String) {
        // A date without a time part is widened to cover the whole day
        startTimePost = if (startTime.length < 15)
            "$startTime 00:00:00"
        else startTime
        // Example: an end date of 10 characters is under 15, so it gains " 23:59:59" and becomes a
        // 19-character bound; the start bound works the same way with " 00:00:00".
        endTimePost = if (endTime.length < 15)
            "$endTime 23:59:59"
        else endTime
        // The page index is sent as its decimal string, and the bounds come from the fields just
        // set, so each call overwrites the values of the previous one.
        ParkingManagerHttp.instance.provideNormalService(true).fetchInventoryRecords(parkCode, plateNum, index.toString(), "2", startTimePost, endTimePost).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch inventory history success", "response = " + Gson().toJson(response.body()))
                    // On success the body is posted unparsed, so observers must parse it again; a
                    // non-"200" reply without a "msg" key throws and falls to the catch.
                    val jsonObject = JSONObject(response.body())
                    when (jsonObject.getString("code")) {
                        "200" -> fetchInventoryHistorySuccess.postValue(response.body())
                        else -> fetchRequestError.postValue(jsonObject.getString("msg"))
                    }
                } catch (e: Exception) {
                    fetchRequestError.postValue(ApiException.handleException(e, response.code()).toString())
                }
            }
        })
    }
}
