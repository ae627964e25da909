/*
 * Sends a logout request and reports the result through two one-shot events. The success event
 * gets a fixed text. The error event gets either the server's msg field or a stringified
 * exception. The call is queued asynchronously, so callers watch the events instead of a return
 * value.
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

class SettingVM : BaseViewModel() {

    // 退出登录
    var exitLoginSuccess = SingleLiveEvent<String>()
    var exitLoginError = SingleLiveEvent<String>()

    fun requestExitLogin() {
        MineHttp.getInstance().provideService(true).exit().enqueue(object : Callback<String?> {
            override fun onFailure(call: Call<String?>, t: Throwable?) {
                exitLoginError.setValue(com.android.icetech.base.utils.http.exception.ApiException.handleException(t!!, t.hashCode()).toString())
            }

            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                try {
                    AppLogger.debug("fetch exit login success", "response = ${Gson().toJson(response.body())}")
                    val jsonObject = JSONObject(response.body())
                    // The code is compared as a string, so success requires the "code" value to
                    // read exactly "200". A missing code or msg key makes getString throw, which
                    // lands in the catch block.
                    when (jsonObject.getString("code") == "200") {
                        true -> {
                            exitLoginSuccess.setValue("成功")
                        }
                        else -> {
                            exitLoginError.setValue(jsonObject.getString("msg"))
                        }
                    }
                } catch (e: Exception) {
                    exitLoginError.setValue(com.android.icetech.base.utils.http.exception.ApiException.handleException(e, response.code()).toString())
                }
            }
        })
    }
}
