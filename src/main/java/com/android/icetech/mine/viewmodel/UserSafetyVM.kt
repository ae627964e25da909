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

class UserSafetyVM : BaseViewModel() {

    // 获取当前用户信息
    var fetchCurrentUserSuccess = SingleLiveEvent<String>()
    var fetchCurrentUserNeedExitError = SingleLiveEvent<String>()
    var fetchCurrentUserError = SingleLiveEvent<String>()

    fun requestCurrentUser() {
        MineHttp.getInstance().provideService(true).getCurrentUser().a(object : d_2<String?> {
            override fun a(call: b_2<String?>, t: Throwable) {
                fetchCurrentUserError.setValue(com.android.icetech.base.utils.http.exception.ApiException.handleException(t, t.hashCode()).toString())
            }

            override fun a(call: b_2<String?>, response: p_2<String?>) {
                try {
                    AppLogger.debug("fetch current user", "response = ${e_2().a(response.a())}")
                    val jsonObject = JSONObject(response.a())
                    when (jsonObject.getString("code") == "200") {
                        true -> {
                            // Emits the same text that was parsed above, for observers to read.
                            fetchCurrentUserSuccess.setValue(response.a())
                        }
                        else -> {
                            // A "401" code goes to its own event so the view can react to it apart
                            // from other failures. Every other non-200 code uses
                            // fetchCurrentUserError.
                            when (jsonObject.getString("code") == "401") {
                                true -> fetchCurrentUserNeedExitError.setValue(jsonObject.getString("msg"))
                                else -> fetchCurrentUserError.setValue(jsonObject.getString("msg"))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A parse or missing-key failure always goes to the general error event, never
                    // to the 401 one.
                    fetchCurrentUserError.setValue(com.android.icetech.base.utils.http.exception.ApiException.handleException(e, response.b()).toString())
                }
            }
        })
    }
}
