package com.android.icetech.mine.viewmodel

import com.android.icetech.base.frame.BaseViewModel
import app.ui.base.SingleLiveEvent
import app.util.log.AppLogger
import com.android.icetech.mine.http.MineHttp
import d.l.b.e_2
import l.b_2
import l.d_2
import l.p_2
import org.json.JSONObject

class SettingVM : BaseViewModel() {

    // 退出登录
    var exitLoginSuccess = SingleLiveEvent<String>()
    var exitLoginError = SingleLiveEvent<String>()

    fun requestExitLogin() {
        MineHttp.getInstance().provideService(true).exit().a(object : d_2<String?> {
            override fun a(call: b_2<String?>, t: Throwable?) {
                exitLoginError.setValue(com.android.icetech.base.utils.http.exception.ApiException.handleException(t!!, t.hashCode()).toString())
            }

            override fun a(call: b_2<String?>, response: p_2<String?>) {
                try {
                    AppLogger.debug("fetch exit login success", "response = ${e_2().a(response.a())}")
                    // Text that is not JSON, or that lacks "code" or "msg", throws and lands in
                    // the catch below.
                    val jsonObject = JSONObject(response.a())
                    // Success only when the "code" field reads "200"; getString also turns a
                    // numeric 200 into "200". Any other code sends the server's "msg" to
                    // exitLoginError.
                    when (jsonObject.getString("code") == "200") {
                        true -> {
                            exitLoginSuccess.setValue("成功")
                        }
                        else -> {
                            exitLoginError.setValue(jsonObject.getString("msg"))
                        }
                    }
                } catch (e: Exception) {
                    exitLoginError.setValue(com.android.icetech.base.utils.http.exception.ApiException.handleException(e, response.b()).toString())
                }
            }
        })
    }
}
