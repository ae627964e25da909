/*
 * Loads data for one park, selected by a park code, plus the current user, each through an
 * asynchronous Retrofit call whose result is posted to an event field. Every request logs the raw
 * body, parses it as a JSON object and branches on its "code": "200" posts the unparsed body
 * string to that request's own success field. Every failure of every request, whether a server
 * message, a parse error or a transport error, goes to the shared fetchCurrentUserError. Only
 * requestCurrentUser, requestEquities and requestMoneyReport route "401" to
 * fetchCurrentUserNeedExitError.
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

class MineSingleParkVM : BaseViewModel() {

    /**
     * Shared error sink for all five requests, holding either a server "msg" or text built by
     * ApiException, so observers cannot tell which request failed.
     */
    var fetchCurrentUserError = SingleLiveEvent<String>()
    /**
     * Fed by the "401" branch of three requests, not only the current-user one.
     */
    var fetchCurrentUserNeedExitError = SingleLiveEvent<String>()
    var fetchCurrentUserSuccess = SingleLiveEvent<String>()

    /**
     * Success fields carry the whole raw response string, so observers must parse it again to read
     * any data.
     */
    var fetchEquitiesSuccess = SingleLiveEvent<String>()
    var fetchAuthUserSuccess = SingleLiveEvent<String>()

    var fetchMoneyReportSuccess = SingleLiveEvent<String>()
    // 获取停车场VIP信息
    var fetchSingleParkVIPInfoSuccess = SingleLiveEvent<String>()

    fun requestCurrentUser() {
        RetrofitProvider.instance.provideService(true).getCurrentUser().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch current user", "response = ${Gson().toJson(response.body())}")
                    // Constructing the JSONObject throws when the body is not a JSON object, and
                    // the catch below turns that into error text.
                    val jsonObject = JSONObject(response.body())
                    when (jsonObject.getString("code")) {
                        "200" -> fetchCurrentUserSuccess.postValue(response.body())
                        "401" -> fetchCurrentUserNeedExitError.postValue(jsonObject.getString("msg"))
                        else -> fetchCurrentUserError.postValue(jsonObject.getString("msg"))
                    }
                } catch (e: Exception) {
                    // response.code() is the HTTP status here, for example 500, for which Retrofit
                    // leaves body() null and parsing fails.
                    fetchCurrentUserError.postValue(ApiException.handleException(e, response.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                // onFailure has no HTTP response, so the throwable's hash code is passed where the
                // other path passes the status.
                fetchCurrentUserError.postValue(ApiException.handleException(t, t.hashCode()).toString())
            }
        })
    }

    fun requestAuthUser(parkCode: String) {
        // parkCode goes straight to the service method; nothing here checks it for being empty.
        RetrofitProvider.instance.provideService(true).getAuthUser(parkCode).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch auth user success", "response = ${Gson().toJson(response.body())}")
                    val jsonObject = JSONObject(response.body())
                    // Only "200" is a success. Any other code, "401" included, posts the server
                    // msg as an ordinary error.
                    when (jsonObject.getString("code")) {
                        "200" -> fetchAuthUserSuccess.postValue(response.body())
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

    fun requestEquities(parkCode: String) {
        RetrofitProvider.instance.provideService(true).getEquities(parkCode).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch equities", "response = ${Gson().toJson(response.body())}")
                    val jsonObject = JSONObject(response.body())
                    // A numeric 401 in the JSON is read back by getString as the string "401", so
                    // it matches this branch.
                    when (jsonObject.getString("code")) {
                        "200" -> fetchEquitiesSuccess.postValue(response.body())
                        "401" -> fetchCurrentUserNeedExitError.postValue(jsonObject.getString("msg"))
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

    fun requestMoneyReport(parkCode: String) {
        RetrofitProvider.instance.provideService(true).getMoneyReport(parkCode).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch money report success", "response = ${Gson().toJson(response.body())}")
                    val jsonObject = JSONObject(response.body())
                    // The non-200 branches read "msg"; if that key is absent, getString throws and
                    // the catch posts ApiException text with the HTTP status instead.
                    when (jsonObject.getString("code")) {
                        "200" -> fetchMoneyReportSuccess.postValue(response.body())
                        "401" -> fetchCurrentUserNeedExitError.postValue(jsonObject.getString("msg"))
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

    fun requestSingleParkVIPInfo(parkCode: String) {
        RetrofitProvider.instance.provideService(true).getSingleParkVIPInfo(parkCode).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug("fetch single park vip info success", "response = ${Gson().toJson(response.body())}")
                    val jsonObject = JSONObject(response.body())
                    // No "401" branch exists here, so that code goes to fetchCurrentUserError
                    // rather than fetchCurrentUserNeedExitError.
                    when (jsonObject.getString("code")) {
                        "200" -> fetchSingleParkVIPInfoSuccess.postValue(response.body())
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
