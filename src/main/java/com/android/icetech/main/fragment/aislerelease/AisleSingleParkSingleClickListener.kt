/*
 * Handles the single confirm click of a reminder pop-up by logging out, opening the login screen
 * through ARouter, resetting the fragment to page 1 and finishing the hosting activity.
 */
package com.android.icetech.main.fragment.aislerelease

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import app.picker.RemindPopUpWindow
import app.startup.LoginUtils
import com.android.icetech.main.entry.response.ErrorDataResponseDTO

class AisleSingleParkSingleClickListener(private val activity: FragmentActivity, private val fragment: AisleSingleParkFragment, private val wrongResponse: ErrorDataResponseDTO?) :
        RemindPopUpWindow.OnSingleClickListener {
    override fun onSingleClick() {
        LoginUtils.logout()
        ARouter.getInstance().build("/login/loginActivity").navigation()
        // The page is reset before the activity finishes.
        fragment.currentPage = 1
        activity.finish()
    }

}
