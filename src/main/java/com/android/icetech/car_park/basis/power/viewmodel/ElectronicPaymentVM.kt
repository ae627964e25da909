package com.android.icetech.car_park.basis.power.viewmodel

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

class ElectronicPaymentVM : BaseViewModel()  {

    // 查询支付状态
    var fetchPayStateSuccess = SingleLiveEvent<String>()
    // 错误回调
    var fetchRequestError = SingleLiveEvent<String>()

    fun requestPayState(parkCode: String, tradeNo: String) {
        ParkingManagerHttp.getInstance().provideNormalService(true).fetchPayState(parkCode, tradeNo).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // Every failure posts an error event. With no HTTP response,
                // the hash code fills the code argument.
                fetchRequestError.postEvent(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch pay state success", "response = ${Gson().toJson(response.body())}")
                    // A missing or non-JSON body, or a missing "code" key, throws and is reported
                    // below with the HTTP status code.
                    val mJsonObject = JSONObject(response.body())
                    val code = mJsonObject.getString("code")
                    // "200" posts the success event; any other code posts the server msg as the error.
                    // getString also turns a numeric code into "200".
                    when (code) {
                        "200" -> {
                            // 200 成功
                            fetchPayStateSuccess.postEvent(response.body())
                        }
                        else -> {
                            fetchRequestError.postEvent(mJsonObject.getString("msg"))
                        }
                    }
                } catch (e: Exception) {
                    fetchRequestError.postEvent(ApiException.handleException(e, response.code()).toString())
                }
            }
        });
    }
}
