/*
 * Fetches the detail of one clearance record for the current park through an asynchronous HTTP
 * call and reports the outcome through two single-fire events. requestInventoryClearRecordDetail
 * enqueues the call. Its callback sends the raw JSON body to fetchClearDetailSuccess when the
 * body's "code" is "200". A transport failure, a parse problem or any other code sends a message
 * to fetchRequestError instead.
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

/**
 * 清场记录明细 vm
 */
class InventoryClearRecordDetailVM : BaseViewModel() {
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchClearDetailSuccess = SingleLiveEvent<String>()

    /**
     * 通过 id 获取清场详情记录
     */
    fun requestInventoryClearRecordDetail(id : String) {
        ParkingManagerHttp.getInstance().provideNormalService(true).getClearRecordDetail(
                ParkInfoManager.getInstance().getParkId().toString(), id
        ).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // The throwable's hash code stands in for the code argument here, while the catch
                // block below passes the HTTP status instead.
                fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch clear detail success", "response = ${Gson().toJson(response.body())}")
                    // A null body, such as one from an unsuccessful status, or non-JSON text fails
                    // here and falls through to the catch block.
                    val obj = JSONObject(response.body())
                    // getString returns a JSON number such as 200 as the text "200", so both forms
                    // match. A missing "code" key throws into the catch block.
                    when (obj.getString("code")) {
                        "200" -> {
                            // The whole unparsed body is passed on, so observers parse the record
                            // themselves.
                            fetchClearDetailSuccess.value = response.body()
                        }
                        else -> {
                            // If "msg" is absent, this throws and the catch block sends a
                            // handled-exception message instead.
                            fetchRequestError.value = obj.getString("msg")
                        }
                    }
                } catch (e: Exception) {
                    fetchRequestError.value = ApiException.handleException(e, response.code()).toString()
                }
            }
        })
    }
}
