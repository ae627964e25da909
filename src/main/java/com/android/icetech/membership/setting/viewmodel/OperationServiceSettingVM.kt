/*
 * Sends an authorized-user VIP query and an edit request for a park code, and posts each result to
 * SingleLiveEvents. requestAuthUserVip sends a FetchAuthUserVipRequestDTO and gets a typed
 * response object. requestEditAuthUser gets a raw string body and parses it with JSONObject. Both
 * requests post transport failures to fetchRequestError. Non-200 codes go to fetchAuthUserVipError
 * for the query and to fetchRequestError for the edit. Both calls are asynchronous, so their
 * results arrive in whatever order the server replies.
 */
package com.android.icetech.membership.setting.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import membership.http.MemberShipHttp
import com.android.icetech.membership.setting.request.FetchAuthUserVipRequestDTO
import com.android.icetech.membership.setting.response.FetchAuthUserVipResponseDTO
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OperationServiceSettingVM : BaseViewModel() {

    /**
     * Shared by both requests, so an observer cannot tell which request failed.
     */
    var fetchRequestError = SingleLiveEvent<String>()
    /**
     * Posted only when the VIP query gets a response whose code is not 200.
     */
    var fetchAuthUserVipError = SingleLiveEvent<String>()
    var fetchAuthUserVipSuccess = SingleLiveEvent<FetchAuthUserVipResponseDTO>()
    /**
     * Carries the raw JSON string of the edit response rather than a parsed object.
     */
    var fetchEditAuthUserSuccess = SingleLiveEvent<String>()

    fun requestAuthUserVip(accountList: List<String>, parkCode: String, phoneNum: String) {
        val fetchAuthUserVipRequestDTO = FetchAuthUserVipRequestDTO()
        fetchAuthUserVipRequestDTO.setAccounts(accountList)
        fetchAuthUserVipRequestDTO.setParkCode(parkCode)
        fetchAuthUserVipRequestDTO.setPhoneNum(phoneNum)
        // Passes false where the other requests pass true, and the callback expects a body already
        // converted to FetchAuthUserVipResponseDTO.
        MemberShipHttp.getInstance().provideNormalService(false)
                .fetchAuthUserVip(fetchAuthUserVipRequestDTO)
                .enqueue(object : Callback<FetchAuthUserVipResponseDTO> {
                    override fun onFailure(call: Call<FetchAuthUserVipResponseDTO>, t: Throwable) {
                        fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<FetchAuthUserVipResponseDTO>, response: Response<FetchAuthUserVipResponseDTO>) {
                        AppLogger.debug("fetch auth user vip success", "response = ${Gson().toJson(response.body())}")
                        // With a null body, ?.code gives null and toString() yields "null", so the
                        // else branch runs. A numeric code of 200 still matches because it becomes
                        // "200". This callback has no try block, unlike the string-based one.
                        when (response.body()?.code.toString()) {
                            "200" -> {
                                fetchAuthUserVipSuccess.postValue(response.body())
                            }
                            else -> {
                                // Posts null when the body or its msg is missing.
                                fetchAuthUserVipError.postValue(response.body()?.msg)
                            }
                        }
                    }
                })
    }


    fun requestEditAuthUser(parkCode: String) {
        MemberShipHttp.getInstance().provideNormalService(true)
                .editAuthUser(parkCode)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        fetchRequestError.postValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.debug("fetch edit auth user success", "response = ${Gson().toJson(response.body())}")
                            // Invalid JSON or a missing "code" or "msg" key throws and is handled
                            // by the catch below.
                            val responseObj = JSONObject(response.body())
                            when (responseObj.getString("code")) {
                                "200" -> {
                                    fetchEditAuthUserSuccess.postValue(response.body())
                                }
                                else -> {
                                    // Here, server-side "msg" errors share an event with transport
                                    // failures instead of using a separate error event.
                                    fetchRequestError.postValue(responseObj.getString("msg"))
                                }
                            }
                        } catch (e: Exception) {
                            // Reports the HTTP status code, because the body could not be read as
                            // expected.
                            fetchRequestError.postValue(ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }
}
