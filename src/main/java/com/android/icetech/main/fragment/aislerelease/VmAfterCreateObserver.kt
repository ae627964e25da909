/*
 * Handles error JSON from a ViewModel for AisleSingleParkFragment by dismissing its loading
 * indicator, parsing the string and acting on the code. A 404 hides the keyboard, shows the
 * exception fragment in the child container and pops the back stack three seconds later. A 401
 * shows a single-button popup. 3003 and 3005 post a camera event on EventBus, and other codes show
 * the message as a toast.
 */
package com.android.icetech.main.fragment.aislerelease

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.android.icetech.base.event.BaseEventData
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import app.picker.RemindPopUpWindow
import com.android.icetech.main.R
import com.android.icetech.main.entry.response.ErrorDataResponseDTO
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 处理ViewModel返回的错误数据
 * @param fragment 所属的Fragment
 */
internal class VmAfterCreateObserver(private val fragment: AisleSingleParkFragment) : Observer<String> {

    override fun onChanged(it: String?) {

        // Loading is dismissed before parsing, so it closes even when the payload carries no code
        // and nothing else happens.
        fragment.dismissLoading()

        val resultDTO = Gson().fromJson(it, ErrorDataResponseDTO::class.java)
        // Gson yields null for null input, and the safe call then skips all handling, as it does
        // when the code field is absent.
        if (null != resultDTO?.code) {
            when (resultDTO.code) {
                "404" -> {

                    val argument = Bundle()
                    argument.putString(
                        "EXCEPTION_TYPE",
                        "EXCEPTION_TYPE_PARKING_NO_ADD_AISLE"
                    )
                    //要把键盘隐藏起来
                    fragment.relCloseKeyBoard.visibility = View.GONE

                    fragment.replaceFragment(
                        fragment.childFragmentManager,
                        R.id.single_frame_layout,
                        fragment.exceptionFragment,
                        "FRAGMENT_EXCEPTION",
                        argument
                    )

                    // GlobalScope is not bound to the fragment's lifecycle, so the pop still runs
                    // after 3000 ms even if the fragment has since been destroyed.
                    kotlinx.coroutines.GlobalScope.launch(Dispatchers.Main) {
                        delay(3000)
                        fragment.popBackStack()
                    }

                }

                "401" -> {

                    fragment.activity?.let {
                        // The left-button listener is given this observer and the parsed response.
                        RemindPopUpWindow(it, AisleSingleParkFragment.rootLayout!!).initView()
                            .setContentMsg(resultDTO.msg!!)
                            .setFocusable(false)
                            .showSingleBtn(true)
                            .setSingleBtnContent(ResourceUtils.getString(it, R.string.str_base_ok))
                            .setLeftOnClickListener(VmAfterCreateLeftClickListener(it, this, resultDTO)).show()
                    }

                }

                "3003", "3005" -> {
                    EventBus.getDefault()
                        .post(BaseEventData("CAMERA_NO_CLIENT",
                            0,
                            true
                        ))
                }
                else -> ToastUtils.showToast(fragment.activity!!, resultDTO.msg!!)
            }
        }
    }
}
