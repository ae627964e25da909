/*
 * Requests the park list and posts either the raw response body on success or an error string
 * otherwise. It uses the same log, parse and check flow as the other view models, but tests the
 * "code" field with an if instead of a when.
 */
package com.android.ellerix.main.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.network.RetrofitProvider
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class MineVM : BaseViewModel() {

    var fetchCurrentUserError = SingleLiveEvent<String>()
    
    var fetchParkListSuccess = SingleLiveEvent<String>()
    var fetchMoneyReportSuccess = SingleLiveEvent<String>()

    fun requestParkList() {
        RetrofitProvider.instance.provideService(true).getParkList().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch park list success", "response = ${Gson().toJson(response.body())}")
                    val jsonObject = JSONObject(response.body())
                    val code = jsonObject.getString("code")
                    // Every non-"200" code, "401" included, takes this branch, so there is no
                    // separate exit signal here.
                    if (code != "200") {
                        fetchCurrentUserError.postValue(jsonObject.getString("msg"))
                    } else {
                        fetchParkListSuccess.postValue(response.body())
                    }
                } catch (e: Exception) {
                    // Also reached when "code" or "msg" is absent, since getString throws for a
                    // missing key.
                    fetchCurrentUserError.postValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                // t.hashCode() fills the code argument because no HTTP status exists on this path.
                fetchCurrentUserError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

}
