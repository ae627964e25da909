/*
 * Fetches the remaining parking-space count for the configured park and publishes the result as
 * one-shot LiveData events. requestFreeSpace enqueues an asynchronous Retrofit call whose body
 * arrives as a raw string. The callback parses that string as JSON and branches on its "code"
 * field: "200" forwards the untouched body, and any other code forwards the server's "msg" text.
 * Parse errors and transport failures are turned into strings by ApiException.handleException, so
 * every kind of failure reaches observers through fetchRequestError.
 */
package com.android.icetech.base.scan.viewmodel

import app.net.http.CommonHttp
import app.util.log.AppLogger
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject

class PlateScanVM : BaseViewModel() {
    /**
     * Single error channel for three cases: a non-200 server "msg", a parse error, and a transport
     * failure, so observers cannot tell them apart by type.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    /**
     * Carries the unparsed JSON text, so observers must read the free-space figures out of it
     * themselves.
     */
    var fetchFreeSpaceSuccess = SingleLiveEvent<String>()

    /**
     * 获取车位余量接口
     */
    fun requestFreeSpace() {
        CommonHttp
            .getInstance()
            .provideNormalService(true)
            .getFreespace(AppConfig.getInstance().getParkCode().toString())
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.debug("fetch free space success", "response = ${Gson().toJson(response.body())}")
                        // A body that is missing or is not a JSON object throws here, and the
                        // catch below reports it instead of crashing the callback.
                        val responseJson = JSONObject(response.body())
                        // getString coerces a numeric code, so both 200 and "200" in the JSON
                        // match the "200" branch.
                        val responseCode = responseJson.getString("code")
                        when (responseCode) {
                            "200" -> {
                                fetchFreeSpaceSuccess.setValue(response.body())
                            }
                            else -> {
                                fetchRequestError.setValue(responseJson.getString("msg"))
                            }
                        }
                    } catch (e: Exception) {
                        // response.code() is the HTTP status, which lets the handler describe
                        // failures such as a 500 whose body could not be parsed.
                        fetchRequestError.setValue(ApiException.handleException(e, response.code()).toString())
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    // Failures with or without a message both emit an error event to observers.
                    if (t.message != null) {
                        fetchRequestError.setValue(ApiException.handleException(t,t.hashCode()).toString())
                    } else {
                        fetchRequestError.setValue(ApiException.handleException(t,t.hashCode()).toString())
                    }
                }
            })
    }
}
