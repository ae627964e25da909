/*
 * Starts password recovery by sending a login name to the server. On success, observers receive
 * the whole response model with its ForgetPassWordResponseDTO payload through phoneNumberSuccess.
 * Otherwise they receive a message string through phoneNumberError. The request is asynchronous
 * via Retrofit enqueue, and the one DTO instance is reused between calls.
 */
package com.android.icetech.parking.login.viewmodel

import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.base.entry.BaseResponseModel
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.parking.login.request.ForgetPassWordRequestDTO
import com.android.icetech.parking.login.response.ForgetPassWordResponseDTO
import com.google.gson.Gson
import login.http.LoginHttp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgetPassWordVM : BaseViewModel() {

    /**
     * Reused for every call; only the login name is set before sending.
     */
    private val forgetPassWordRequestDTO =
        ForgetPassWordRequestDTO()
    /**
     * Receives the full response model so the screen can read the payload, not only the message.
     */
    var phoneNumberSuccess = SingleLiveEvent<BaseResponseModel<ForgetPassWordResponseDTO>>()
    /**
     * Holds either formatted exception text or the server's msg, which is null when the body is
     * null.
     */
    var phoneNumberError = SingleLiveEvent<String>()

    fun requestPhoneNumber(loginName: String) {
        forgetPassWordRequestDTO.setLoginName(loginName)

        LoginHttp.getInstance().provideService(set_token = false).forgetPassword(
            forgetPassWordRequestDTO
        )
            .enqueue(object : Callback<BaseResponseModel<ForgetPassWordResponseDTO>> {
                override fun onFailure(
                    call: Call<BaseResponseModel<ForgetPassWordResponseDTO>?>,
                    t: Throwable
                ) {
                    phoneNumberError.value = ApiException.handleException(
                        t,
                        t.hashCode()
                    ).toString()
                }

                override fun onResponse(
                    call: Call<BaseResponseModel<ForgetPassWordResponseDTO>?>,
                    response: Response<BaseResponseModel<ForgetPassWordResponseDTO>?>
                ) {
                    AppLogger.instance.debug(
                        "fetch phone number success",
                        "response = ${Gson().toJson(response.body())}"
                    )
                    val res = response.body()
                    // Safe-call equals returns false for a null body or msg, so those cases go to
                    // the error branch.
                    if(res?.msg.equals("成功")){
                        phoneNumberSuccess.value = response.body()

                    }else{
                        phoneNumberError.value=res?.msg
                    }
                }
            })
    }
}
