/*
 * Fetches the current inventory records for a park and plate, one page per index, and reports the
 * result through two one-shot events. It uses the same fetchInventoryRecords call as
 * InventoryHistoryVM, but passes "1" and leaves both time bounds empty. A "200" code posts the raw
 * body, and anything else posts an error string.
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

class InventoryNowVM : BaseViewModel() {
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent<String>()
    var fetchInventoryNowSuccess: SingleLiveEvent<String> = SingleLiveEvent<String>()

    fun requestInventoryNowData(parkCode: String, plateNum: String, index: Int) {
        // Both time arguments are empty strings rather than null, and the callback delivers the
        // result only after this method has returned.
        ParkingManagerHttp.instance.provideNormalService(true).fetchInventoryRecords(parkCode, plateNum, index.toString(), "1", "","").enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch inventory now success", "response = " + Gson().toJson(response.body()))
                    val jsonObject = JSONObject(response.body())
                    when (jsonObject.getString("code")) {
                        "200" -> fetchInventoryNowSuccess.postValue(response.body())
                        else -> fetchRequestError.postValue(jsonObject.getString("msg"))
                    }
                } catch (e: Exception) {
                    // Parsing failures and missing keys are reported with the HTTP status code
                    // instead of the server message.
                    fetchRequestError.postValue(ApiException.handleException(e, response.code()).toString())
                }
            }
        })
    }

}
