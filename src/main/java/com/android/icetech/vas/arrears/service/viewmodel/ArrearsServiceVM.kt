/*
 * Fetches a public video resource for a given path and reports the outcome through two single-shot
 * events. One carries the raw JSON body when "code" is "200", and the other carries error text.
 * The reply is parsed as JSON only to read "code" and "msg", and the success event receives the
 * unparsed body string.
 */
package com.android.icetech.vas.arrears.service.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import vas.http.VasHttpProvider
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArrearsServiceVM : BaseViewModel() {

    var fetchPublicVideoSuccess = SingleLiveEvent<String?>()
    var fetchDataError = SingleLiveEvent<String?>()

    /**
     * Returns the same event object the property holds, so observing either one gives the same
     * updates.
     */
    fun videoLiveData() = fetchPublicVideoSuccess

    fun errorLiveData() = fetchDataError

    fun fetchVideo(path: String) {
        VasHttpProvider.instance.getApiService(true).fetchPublicVideo(path).enqueue(object : Callback<String?> {

            override fun onFailure(call: Call<String?>, t: Throwable) {
                fetchDataError.setValue(ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String?>, responseDTO: Response<String?>) {
                AppLogger.debug("fetch public video success", "response = " + Gson().toJson(responseDTO.body()))
                try {
                    val response = JSONObject(responseDTO.body())
                    // A reply without a non-null "code" fires neither event.
                    if(!response.isNull("code") && response.has("code")) {
                        when(response.getString("code")) {
                            "200" -> {
                                fetchPublicVideoSuccess.setValue(responseDTO.body())
                            }
                            else -> {
                                fetchDataError.setValue(response.getString("msg"))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Parse failures, including a non-200 reply with no "msg", are reported with
                    // the HTTP status code.
                    fetchDataError.setValue(ApiException.handleException(e, responseDTO.code()).toString())
                }
            }
        })
    }

}
