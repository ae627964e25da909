/*
 * Fetches the current user and a park count through asynchronous Retrofit calls and posts each
 * outcome to one of the event fields below. Both methods log the raw body, parse it as a JSON
 * object and branch on its "code". On "200" they post the unparsed body string; otherwise they
 * post the server's "msg". Parse and transport errors from both go to the shared
 * fetchCurrentUserError.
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

class MineMoreParkVM : BaseViewModel() {

    var fetchCurrentUserError = SingleLiveEvent<String>()
    /**
     * Posted only by requestCurrentUser on code "401"; requestParkNum sends "401" to
     * fetchCurrentUserError instead.
     */
    var fetchCurrentUserNeedExitError = SingleLiveEvent<String>()
    var fetchCurrentUserSuccess = SingleLiveEvent<String>()

    var fetchParkNumSuccess = SingleLiveEvent<String>()

    fun requestCurrentUser() {
        RetrofitProvider.instance.provideService(true).getCurrentUser().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch current user", "response = ${Gson().toJson(response.body())}")
                    val jsonObject = JSONObject(response.body())
                    // getString coerces a number, so {"code":200} still matches "200"; a missing
                    // "code", or a missing "msg" on a non-200 branch, throws into the catch below.
                    when (jsonObject.getString("code")) {
                        "200" -> fetchCurrentUserSuccess.postValue(response.body())
                        "401" -> fetchCurrentUserNeedExitError.postValue(jsonObject.getString("msg"))
                        else -> fetchCurrentUserError.postValue(jsonObject.getString("msg"))
                    }
                } catch (e: Exception) {
                    // Also reached when the body cannot be parsed as a JSON object, and the HTTP
                    // status is passed because no server code was read.
                    fetchCurrentUserError.postValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                // No HTTP response exists on this path, so the throwable's hash code fills the
                // code argument.
                fetchCurrentUserError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

    fun requestParkNum() {
        RetrofitProvider.instance.provideService(true).getParkNum().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch park num", "response = ${Gson().toJson(response.body())}")
                    val jsonObject = JSONObject(response.body())
                    when (jsonObject.getString("code")) {
                        "200" -> fetchParkNumSuccess.postValue(response.body())
                        else -> fetchCurrentUserError.postValue(jsonObject.getString("msg"))
                    }
                } catch (e: Exception) {
                    fetchCurrentUserError.postValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                fetchCurrentUserError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }
}
