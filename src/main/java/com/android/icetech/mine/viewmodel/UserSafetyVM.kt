/*
 * Loads the current user's information and splits the result across three one-shot events. The raw
 * body goes out on success. A "401" code gets its own event. Every other outcome, including
 * network failures and unparseable responses, goes to the general error event.
 */
package com.android.icetech.mine.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.mine.http.MineHttp
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject

class UserSafetyVM : BaseViewModel() {

    // 获取当前用户信息
    var fetchCurrentUserSuccess = SingleLiveEvent<String>()
    /**
     * Receives msg only when the code is "401". Every other failure goes to fetchCurrentUserError.
     */
    var fetchCurrentUserNeedExitError = SingleLiveEvent<String>()
    var fetchCurrentUserError = SingleLiveEvent<String>()

    fun requestCurrentUser() {
        MineHttp.getInstance().provideService(true).getCurrentUser().enqueue(object : Callback<String?> {
            override fun onFailure(call: Call<String?>, t: Throwable) {
                fetchCurrentUserError.setValue(com.android.icetech.base.utils.http.exception.ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                try {
                    AppLogger.debug("fetch current user", "response = ${Gson().toJson(response.body())}")
                    val jsonObject = JSONObject(response.body())
                    when (jsonObject.getString("code") == "200") {
                        true -> {
                            // The full body string is passed on, so the observer parses the user
                            // fields.
                            fetchCurrentUserSuccess.setValue(response.body())
                        }
                        else -> {
                            // Example: {"code":"401","msg":"x"} emits "x" on
                            // fetchCurrentUserNeedExitError, and {"code":"500","msg":"y"} emits
                            // "y" on fetchCurrentUserError. A missing msg throws and falls to the
                            // catch block.
                            when (jsonObject.getString("code") == "401") {
                                true -> fetchCurrentUserNeedExitError.setValue(jsonObject.getString("msg"))
                                else -> fetchCurrentUserError.setValue(jsonObject.getString("msg"))
                            }
                        }
                    }
                } catch (e: Exception) {
                    fetchCurrentUserError.setValue(com.android.icetech.base.utils.http.exception.ApiException.handleException(e, response.code()).toString())
                }
            }
        })
    }
}
