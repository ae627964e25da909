/*
 * Asks the server for the current park's live vehicle count and hands the result to observers
 * through two single-fire events. requestLiveCount enqueues the call, and its callback inspects
 * the "code" field of the JSON body. A "200" sends the raw body to fetchInventoryNumSuccess. Every
 * other outcome, whether a network failure, an unparsable body or another code, ends up on
 * fetchRequestError.
 */
package com.android.icetech.car_park.basis.inventory.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.config2.http.ParkingManagerHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VehicleInventoryRecommend : BaseViewModel() {

    var fetchRequestError = SingleLiveEvent<String>()
    var fetchInventoryNumSuccess = SingleLiveEvent<String>()

    /**
     * Each call starts a new request; nothing cancels an earlier one, so overlapping calls can
     * deliver results in any order.
     */
    fun requestLiveCount() {
        ParkingManagerHttp.getInstance().provideNormalService(true).getLiveCount(
                ParkInfoManager.getInstance().getParkId().toString()
        ).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // Without an HTTP response, the throwable's hash code is what handleException
                // receives as its code.
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch live count success", "response = ${Gson().toJson(response.body())}")
                    // A null or non-JSON body throws here and is reported through the catch block
                    // with the HTTP status.
                    val obj = JSONObject(response.body())
                    // Matching is on text, so a numeric 200 and a string "200" are treated alike.
                    // A missing key throws into the catch block.
                    when (obj.getString("code")) {
                        "200" -> {
                            // The body goes out unparsed, so the count is read from it by the
                            // observer.
                            fetchInventoryNumSuccess.value = response.body()
                        }
                        else -> {
                            fetchRequestError.value = obj.getString("msg")
                        }
                    }
                } catch (e: Exception) {
                    // This also catches a missing "msg" key from the else branch above.
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }
        })
    }
}
