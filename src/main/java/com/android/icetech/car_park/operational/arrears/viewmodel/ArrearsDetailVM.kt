/*
 * Fetches one unpaid arrears record by park code and id, and hands the raw JSON text to observers.
 * Retrofit queues the request, and the response callback reads the body's "code" field. When it is
 * "200" the whole body goes to the success event; any other code sends the body's "msg" to the
 * error event. Parse errors and transport failures go through ApiException.handleException to the
 * same error event, so the two events together cover every outcome.
 */
package com.android.icetech.car_park.operational.arrears.viewmodel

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

/**
 * 欠费单数据详情------------ViewModel
 */
class ArrearsDetailVM : BaseViewModel() {
    /**
     * Carries the unparsed body text, so the screen must parse the detail fields itself.
     */
    var fetchUnpaidArrearsDetailSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchRequestError: SingleLiveEvent<String> = SingleLiveEvent()

    //欠费单数据详情请求
    fun requestArrearsDetail(parkCode: String, id: String) {
        ParkingManagerHttp.instance.getApiService(true).fetchArrearsDetail(parkCode, id)
            .enqueue(object : Callback<String?> {
                override fun onResponse(call: Call<String?>, response: Response<String?>) {
                    try {
                        AppLogger
                            .debug("fetch unpaid arrears detail success", "response = " + Gson().toJson(response.body()))
                        val jsonObject = JSONObject(response.body())
                        // getString also turns a numeric 200 into "200"; a missing key throws and
                        // lands in the catch.
                        val code = jsonObject.getString("code")
                        when (code) {
                            "200" -> fetchUnpaidArrearsDetailSuccess.setValue(response.body())
                            else -> fetchRequestError.setValue(jsonObject.getString("msg"))
                        }
                    } catch (ex: Exception) {
                        fetchRequestError.setValue(ApiException.handleException(ex, response.code())
                            .toString())
                    }
                }

                override fun onFailure(call: Call<String?>, t: Throwable) {
                    fetchRequestError.setValue(ApiException.handleException(t, t.hashCode())
                        .toString())
                }
            })

    }

}
