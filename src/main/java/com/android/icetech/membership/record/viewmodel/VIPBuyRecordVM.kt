/*
 * Fetches VIP purchase records for a given index and reports the outcome on two SingleLiveEvents.
 * The callback parses the raw body string as JSON and posts the whole body on success when "code"
 * is "200". Otherwise it posts the "msg" text, or an ApiException description on call or parse
 * failure, to fetchRequestError.
 */
package com.android.icetech.membership.record.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import membership.http.MemberShipHttp
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VIPBuyRecordVM : BaseViewModel() {
    // VIP购买记录返回成功
    var fetchVIPRecordSuccess = SingleLiveEvent<String>()
    /**
     * Receives both server-side "msg" texts and transport or parse failures, so observers cannot
     * tell them apart.
     */
    var fetchRequestError = SingleLiveEvent<String>()

    /**
     * 获取VIP购买历史记录
     */
    fun requestVIPBuyRecord(index: Int) {
        MemberShipHttp.getInstance().provideNormalService(true)
                .fetchVipRecord(index)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        // A failed call has no HTTP response, so the throwable's hash code fills
                        // the code argument.
                        fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.debug("fetch vip buy record success", "response = ${Gson().toJson(response.body())}")
                            // A body that is not a JSON object, or lacks "code" or "msg", throws
                            // here or below and falls into the catch.
                            val responseObj = JSONObject(response.body())
                            when (responseObj.getString("code")) {
                                "200" -> {
                                    // Posts the raw JSON string, so observers must parse it again.
                                    fetchVIPRecordSuccess.postValue(response.body())
                                }
                                else -> {
                                    fetchRequestError.postValue(responseObj.getString("msg"))
                                }
                            }
                        } catch (e: Exception) {
                            // Uses the HTTP status, for example 500 when the server returns a
                            // non-JSON error page.
                            fetchRequestError.postValue(ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }

}
