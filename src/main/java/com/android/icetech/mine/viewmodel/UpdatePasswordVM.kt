/*
 * Changes the user's password. Both inputs are encoded, placed in a request DTO and sent. The
 * typed response's code then selects either a success event with a fixed text or an error event
 * with a message. The response is a DTO rather than a raw string, so there is no JSON parsing step
 * and no try/catch, unlike the other view models here.
 */
package com.android.icetech.mine.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.encrypt.PasswordEncoder
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.mine.http.MineHttp
import com.android.icetech.mine.request.UpdatePasswordRequestDTO
import com.android.icetech.mine.response.UpdatePasswordResponseDTO
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePasswordVM : BaseViewModel() {

    // 修改密码
    var updatePwdSuccess = SingleLiveEvent<String>()
    var updatePwdError = SingleLiveEvent<String>()

    fun requestUpdatePsw(inputOldPwd: String, inputNewPwd: String) {
        // The old password fills both old-password fields and the new password fills both
        // new-password fields. Each value is encoded through PasswordEncoder.encode.
        val requestDTO = UpdatePasswordRequestDTO()
        requestDTO.setOldPwd(PasswordEncoder.encode(inputOldPwd))
        requestDTO.setUpdateOldPwd(PasswordEncoder.encode(inputOldPwd))
        requestDTO.setNewPwd(PasswordEncoder.encode(inputNewPwd))
        requestDTO.setUpdateNewPwd(PasswordEncoder.encode(inputNewPwd))
        // This request passes false to provideService, while the other requests in these view
        // models pass true.
        MineHttp.getInstance()
                .provideService(false)
                .updatePassword(requestDTO)
                .enqueue(object : Callback<UpdatePasswordResponseDTO> {
                    // Network and conversion failures arrive here. The error text is the string
                    // form of handleException's result for the throwable and its hash code.
                    override fun onFailure(call: Call<UpdatePasswordResponseDTO>, t: Throwable) {
                        updatePwdError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<UpdatePasswordResponseDTO>, response: Response<UpdatePasswordResponseDTO>) {
                        AppLogger.debug("fetch update pwd success", "response = ${Gson().toJson(response.body())}")
                        // When response.body() is null the safe call yields null, the comparison is
                        // false and the error branch runs.
                        when (response.body()?.getCode() == "200") {
                            true -> {
                                updatePwdSuccess.setValue("成功")
                            }
                            else -> {
                                // Falls back to the HTTP status message when response.body() is null.
                                updatePwdError.setValue(response.body()?.getMsg() ?: response.message())
                            }
                        }
                    }
                })
    }
}
