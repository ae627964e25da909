package com.android.icetech.mine.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.utils.encrypt.EncryptUtils
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import com.android.icetech.mine.http.MineHttp
import com.android.icetech.mine.request.UpdatePasswordRequestDTO
import com.android.icetech.mine.response.UpdatePasswordResponseDTO
import d.l.b.e_2
import l.b_2
import l.d_2
import l.p_2

class UpdatePasswordVM : BaseViewModel() {

    // 修改密码
    var updatePwdSuccess = SingleLiveEvent<String>()
    var updatePwdError = SingleLiveEvent<String>()

    fun requestUpdatePsw(inputOldPwd: String, inputNewPwd: String) {
        val requestDTO = UpdatePasswordRequestDTO()
        // Each password is encrypted once per field, so the old one fills two fields and the new
        // one fills the other two.
        requestDTO.setOldPwd(EncryptUtils.encrypt(inputOldPwd))
        requestDTO.setUpdateOldPwd(EncryptUtils.encrypt(inputOldPwd))
        requestDTO.setNewPwd(EncryptUtils.encrypt(inputNewPwd))
        requestDTO.setUpdateNewPwd(EncryptUtils.encrypt(inputNewPwd))
        MineHttp.getInstance()
                .provideService(false)
                .updatePassword(requestDTO)
                .a(object : d_2<UpdatePasswordResponseDTO> {
                    override fun a(call: b_2<UpdatePasswordResponseDTO>, t: Throwable) {
                        updatePwdError.setValue(ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun a(call: b_2<UpdatePasswordResponseDTO>, response: p_2<UpdatePasswordResponseDTO>) {
                        // The result is already an UpdatePasswordResponseDTO rather than text, so
                        // nothing is parsed by hand and there is no try/catch.
                        AppLogger.debug("fetch update pwd success", "response = ${e_2().a(response.a())}")
                        // When response.a() is null the safe call yields null, the comparison is
                        // false and the error branch runs.
                        when (response.a()?.getCode() == "200") {
                            true -> {
                                updatePwdSuccess.setValue("成功")
                            }
                            else -> {
                                // Can be null when response.a() is null.
                                updatePwdError.setValue(response.a()?.getMsg())
                            }
                        }
                    }
                })
    }
}
