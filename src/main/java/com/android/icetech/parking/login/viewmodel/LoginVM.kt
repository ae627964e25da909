/*
 * Signs a user in with a login name and password. requestLogin fills the shared request object,
 * encoding the password, and sends it without a token. The outcome is published as a single-shot
 * event: loginSuccess carries the full response model, and loginError carries a message. The
 * response is judged successful only when its msg equals the literal success text.
 */
package com.android.icetech.parking.login.viewmodel

import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.utils.encrypt.PasswordEncoder
import com.android.icetech.base.entry.BaseResponseModel
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.parking.login.request.LoginRequestDTO
import com.android.icetech.parking.login.response.LoginResponseDTO
import com.google.gson.Gson
import login.http.LoginHttp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginVM : BaseViewModel() {

    /**
     * Held for the view model's lifetime; every field is reassigned on each requestLogin call.
     */
    private val loginRequestDTO = LoginRequestDTO()
    var loginSuccess = SingleLiveEvent<BaseResponseModel<LoginResponseDTO>>()
    var loginError = SingleLiveEvent<String>()

    fun requestLogin(userName: String, pws: String,isSaveUserName: Boolean) {
        // Sends the fixed from value 6 with every login.
        loginRequestDTO.setFrom(6)
        // Sends the caller's save-user-name choice to the server.
        loginRequestDTO.setSaved(isSaveUserName)
        loginRequestDTO.setLoginName(userName)
        loginRequestDTO.setPassword(PasswordEncoder.encode(pws))
        // The same encoded password fills both the password and new-password fields.
        loginRequestDTO.setNewPwd(PasswordEncoder.encode(pws))

        LoginHttp.getInstance().provideService(set_token = false).login(
            loginRequestDTO
        )
            .enqueue(object : Callback<BaseResponseModel<LoginResponseDTO>?> {
                override fun onFailure(
                    call: Call<BaseResponseModel<LoginResponseDTO>?>,
                    t: Throwable
                ) {
                    // Transport failures are reduced to a string, with the throwable's hash code
                    // as the second argument.
                    loginError.value = ApiException.handleException(
                        t,
                        t.hashCode()
                    ).toString()
                }

                override fun onResponse(
                    call: Call<BaseResponseModel<LoginResponseDTO>?>,
                    response: Response<BaseResponseModel<LoginResponseDTO>?>
                ) {
                    AppLogger.instance.debug(
                        "fetch login success ",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    val res = response.body()
                    // A null body gives a null msg, so it fails this check and posts null to
                    // loginError.
                    if (res?.msg == "成功") {
                        loginSuccess.value = response.body()

                    } else {
                        loginError.value = res?.msg
                    }
                }
            })
    }
}
