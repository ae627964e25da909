package com.android.icetech.main.fragment.aislerelease

import app.startup.AppCleaner
import app.picker.RemindPopUpWindow
import com.alibaba.android.arouter.launcher.ARouter

class LoginRedirectCallback : RemindPopUpWindow.SingleClickListener {
    override fun onConfirm() {
        // Resets app state through AppCleaner before opening the login route.
        AppCleaner.resetAll()
        ARouter.getInstance().build("/login/loginActivity").navigation()
    }

}
