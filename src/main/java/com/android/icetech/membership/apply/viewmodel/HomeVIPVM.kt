/*
 * Fetches membership data for one park over three Retrofit calls and publishes each result through
 * SingleLiveEvent fields for the UI to observe. Each request is enqueued asynchronously and
 * receives its body as a raw JSON string, whose "code" field picks the outcome. A code of "200"
 * posts the whole unparsed body to that request's own success event, while any other code posts
 * the server's "msg" text to fetchRequestError. Transport failures and parse exceptions also land
 * in fetchRequestError after ApiException.handleException maps them. That one event is therefore
 * shared by all three requests and does not say which one failed.
 */
package com.android.icetech.membership.apply.viewmodel

import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import membership.http.MemberShipHttp
import org.json.JSONObject

class HomeVIPVM : BaseViewModel() {

    /**
     * Success events carry the raw response body, so parsing the JSON is left to the observers.
     */
    var fetchVIPComboDataSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    var fetchSingleParkVIPInfoSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Shared error sink for all three requests, fed both by server msg text and by
     * ApiException.handleException results.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    var fetchEquitiesSuccess: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * description 请求套餐
     */
    fun requestVIPComboData(parkCode: String) {
        MemberShipHttp.getInstance().provideNormalService(true).getVipProduct(parkCode)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        // A network-level failure has no HTTP status, so the throwable's hash code
                        // is passed as the code argument.
                        fetchRequestError.value = ApiException.handleException(t, t.hashCode()).toString()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            // Gson serialises the String body as a quoted, escaped JSON string for
                            // the log, not as the object itself.
                            AppLogger.instance.debug("fetch vip combo data success", "response = " + Gson().toJson(response.body()))
                            // A null body, which Retrofit gives for non-2xx responses, or text
                            // that is not a JSON object throws here. The catch then reports it
                            // with the HTTP status.
                            val jsonObject = JSONObject(response.body())
                            // getString coerces numbers, so both {"code":"200"} and {"code":200}
                            // match "200". A missing code key throws JSONException into the catch.
                            when (jsonObject.getString("code")) {
                                "200" -> {
                                    fetchVIPComboDataSuccess.value = response.body()
                                }
                                else -> {
                                    // For example, {"code":"500","msg":"no product"} posts "no
                                    // product"; a body with no msg throws into the catch instead.
                                    fetchRequestError.value = jsonObject.getString("msg")
                                }
                            }
                        } catch (e: Exception) {
                            // Here the code argument is the HTTP status, unlike the hash code
                            // passed in onFailure.
                            fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                        }

                    }
                })
    }

    /**
     * description 包月详情
     */
    fun requestSingleParkVIPInfo(parkCode: String) {
        // Follows the same flow as requestVIPComboData, but success goes to
        // fetchSingleParkVIPInfoSuccess.
        MemberShipHttp.getInstance().provideNormalService(true).getSingleParkVipInfo(parkCode).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch single park vip info success", "response = " + Gson().toJson(response.body()))
                    val jsonObject = JSONObject(response.body())
                    when (jsonObject.getString("code")) {
                        "200" -> {
                            fetchSingleParkVIPInfoSuccess.setValue(response.body())
                        }
                        else -> {
                            fetchRequestError.setValue( jsonObject.getString("msg"))
                        }
                    }
                } catch (e: Exception) {
                    fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                }
            }
        })
    }

    /**
     * Fetches the park's equities with the same code handling; success fills fetchEquitiesSuccess.
     */
    fun requestEquities(parkCode: String) {
        MemberShipHttp.getInstance().provideNormalService(true).getEquities(parkCode).enqueue(object : Callback<String>{
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.instance.debug("fetch equities",  "response = "+Gson().toJson(response.body()))
                    val jsonObject = JSONObject(response.body())
                    when(jsonObject.getString("code")){
                        "200" -> {
                            fetchEquitiesSuccess.value = response.body()
                        }
                        "401" ->{
                            fetchRequestError.setValue(jsonObject.getString("msg"))
                        }
                        else ->{
                            fetchRequestError.setValue(jsonObject.getString("msg"))
                        }
                    }
                }catch (e: java.lang.Exception) {
                    fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchRequestError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

        })
    }
}
