/*
 * Turns error payloads that arrive as JSON strings into UI reactions on the
 * AisleReleaseManagerFragment it is bound to, with unqualified members resolving to that fragment
 * through apply. Each string is parsed into ErrorDataResponseDTO and routed by its code. A 401
 * opens a single-button popup whose click is handled by LoginRedirectCallback. A 3003 or 3005
 * posts an EventBus event, a 404 swaps in the exception fragment, and any other code toasts the
 * message.
 */
package com.android.icetech.main.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import app.picker.RemindPopUpWindow
import app.core.common.res.R
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.main.entry.response.ErrorDataResponseDTO
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 错误消息观察者
 */
internal class ErrorMessageObserver(
        val fragment: AisleReleaseManagerFragment
) : Observer<String> {

        override fun onChanged(t: String?) {
                fragment.apply {
                        // Loading is dismissed before parsing, so the indicator also clears for
                        // payloads that return early below.
                        dismissLoading()
                        val responseBean =
                                Gson().fromJson(t, ErrorDataResponseDTO::class.java)
                        // Gson yields null for null input, so nothing further happens then.
                        responseBean ?: return
                        // A payload without a code is dropped silently, with no toast.
                        responseBean?.code ?: return
                        when(responseBean.code){
                                "401" -> {  //跳转到登录页面
                                        // activity!! throws if the fragment is no longer attached.
                                        RemindPopUpWindow(activity!!, mLineRootView)
                                                .initView()
                                                .setContentMsg(responseBean.msg ?: "")
                                                .setFocusable(false)
                                                .showSingleBtn(true)
                                                .setSingleBtnContent(
                                                        ResourceUtils.getString(activity!!, R.string.str_base_ok)
                                                ).setSingleOnClickListener(LoginRedirectCallback(this@ErrorMessageObserver, responseBean))
                                                .show()
                                }
                                "3003","3005" -> {
                                        // Broadcasts on the default bus, so any registered
                                        // subscriber can react to the camera error.
                                        EventBus.getDefault().post(BaseEventData("CAMERA_NO_CLIENT", 0, true))
                                }
                                "404" -> {
                                        val bundle = Bundle().apply {
                                                // Passed as arguments to the exception fragment so
                                                // it knows which exception case is being shown.
                                                putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_PARKING_NO_ADD_AISLE")
                                        }
                                        // If the fragment manager is null, the swap is skipped,
                                        // but the delayed status bar change below still runs.
                                        fragmentManager?.let { fm ->
                                                replaceFragment(fm, R.id.frame_area_layout, exceptionFragment, "FRAGMENT_EXCEPTION", bundle)
                                        }
                                        GlobalScope.launch(Dispatchers.Main) {
                                                // The 200 ms wait gives the replace transaction time
                                                // to attach exceptionFragment before its status bar
                                                // text is changed.
                                                delay(200)
                                                exceptionFragment.setStatusBarTextWhiteColor()
                                        }
                                }
                                else -> {
                                        // A null msg produces no toast.
                                        responseBean.msg?.let { ToastUtils.showToast(activity!!, it) }
                                }
                        }
                }
        }
}
