/*
 * Handles the popup's single button for an expired login: it clears app state, opens the login
 * screen and finishes the current activity.
 */
package com.android.icetech.main.fragment

import app.startup.AppCleaner
import app.picker.RemindPopUpWindow
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.main.entry.response.ErrorDataResponseDTO

/**
 * 登录重定向回调类
 */
internal class LoginRedirectCallback(
        private val observer: ErrorMessageObserver,
        private val responseBean: ErrorDataResponseDTO
) : RemindPopUpWindow.OnSingleClickListener {
        override fun onSingleClick() {
                AppCleaner.resetAll()
                ARouter.getInstance().build("/login/loginActivity").navigation()
                // Resets the fragment's page counter to 1.
                observer.fragment.currentPage = 1
                // Finishing the host activity keeps back navigation from returning to it after
                // login.
                observer.fragment.activity?.finish()
        }
}
