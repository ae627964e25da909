/*
 * Handles the password-reset flow. fetchPhoneCode asks the server for a verification code for a
 * phone number, and updatePwd sends the login name, phone, new password and that code. Both
 * requests run asynchronously through Retrofit's enqueue. Their results reach the screen through
 * single-shot live events: fetchPhoneCodeSuccess or updatePwdSuccess on success, and the shared
 * fetchDataError for every failure. Nothing in the class checks that a code was requested before
 * updatePwd is called.
 */
package com.android.icetech.parking.login.viewmodel

import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.utils.encrypt.PasswordEncoder
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.parking.login.request.CheckForgetPasswordRequestDTO
import com.android.icetech.parking.login.response.CheckForgetPasswordResponseDTO
import com.google.gson.Gson
import login.http.LoginHttp
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckForgetPasswordVM : BaseViewModel() {

    /**
     * One request object lives as long as the view model and is overwritten field by field on each
     * updatePwd call.
     */
    private val checkForgetPasswordRequestDTO =
        CheckForgetPasswordRequestDTO()
    /**
     * Carries the raw JSON text of the code response, not just its message.
     */
    var fetchPhoneCodeSuccess = SingleLiveEvent<String>()
    /**
     * Shared by both requests, so observers cannot tell which call failed. It holds either
     * formatted exception text or the server's msg, which can be null.
     */
    var fetchDataError = SingleLiveEvent<String>()
    var updatePwdSuccess = SingleLiveEvent<String>()

    fun updatePwd(userName: String, phoneNum: String, newPassword: String, vCodes: String) {
        checkForgetPasswordRequestDTO.setLoginName(userName)
        checkForgetPasswordRequestDTO.setPhone(phoneNum)
        // The same encoded password goes into both new-password fields, so the server receives it
        // twice.
        checkForgetPasswordRequestDTO.setNewPwd(PasswordEncoder.encode(newPassword))
        checkForgetPasswordRequestDTO.setUpdateNewPwd(PasswordEncoder.encode(newPassword))
        checkForgetPasswordRequestDTO.setVerCode(vCodes)

        // Built with set_token = false, unlike fetchPhoneCode, which asks for the token variant.
        LoginHttp.getInstance().provideService(set_token = false).checkForgetPassword(
            checkForgetPasswordRequestDTO
        )
            .enqueue(object : Callback<CheckForgetPasswordResponseDTO> {
                override fun onFailure(call: Call<CheckForgetPasswordResponseDTO?>, t: Throwable) {
                    // Runs when the call itself fails, for example on a network error. The handled
                    // exception is reduced to a string, with the call's hash code as the second
                    // argument.
                    fetchDataError.value = ApiException.handleException(
                        t,
                        call.hashCode()
                    ).toString()
                }

                override fun onResponse(
                    call: Call<CheckForgetPasswordResponseDTO?>,
                    response: Response<CheckForgetPasswordResponseDTO?>
                ) {
                    AppLogger.instance.debug(
                        "fetch update password success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    // Success depends only on msg matching the literal success text. A null body
                    // yields a null msg, so the else branch posts null.
                    if(response.body()?.msg == "成功"){
                        updatePwdSuccess.value = response.body()?.msg
                    }else{
                        fetchDataError.value = response.body()?.msg

                    }
                }
            })
    }

    fun fetchPhoneCode(phone: String) {
        LoginHttp.getInstance().provideService(set_token = true).requestPhoneCode(phone)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String?>, t: Throwable) {
                    fetchDataError.value = ApiException.handleException(
                        t,
                        t.hashCode()
                    ).toString()
                }

                override fun onResponse(
                    call: Call<String?>,
                    response: Response<String?>
                ) {
                    try {
                        AppLogger.instance.debug(
                            "fetch phone code success",
                            "response = ${Gson().toJson(response.body())}"
                        )
                        // Parses the body as a JSON object. A null or malformed body throws and
                        // ends up in the catch below.
                        val jsonObj = JSONObject(response.body())
                        // Compares code as a string against "200". getString throws if code or msg
                        // is missing, and that case also goes to the catch.
                        if(jsonObj.getString("code") == "200"){
                            fetchPhoneCodeSuccess.value = response.body()

                        }else{
                            fetchDataError.value = jsonObj.getString("msg")

                        }
                    }catch (e: Exception){
                        // Unlike onFailure, this passes the HTTP status code as the second
                        // argument to handleException.
                        fetchDataError.value = ApiException.handleException(
                            e,
                            response.code()
                        ).toString()
                    }

                }
            })
    }
}
