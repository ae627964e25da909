/*
 * On a click of the reminder popup's single button, calls AppCleaner.resetAll and then opens the
 * login screen route.
 */
package com.android.icetech.main.fragment.aislerelease

import app.picker.RemindPopUpWindow
import app.startup.AppCleaner
import com.alibaba.android.arouter.launcher.ARouter

class LogoutCallback : RemindPopUpWindow.OnSingleClickListener {
    override fun onClick() {
        AppCleaner.resetAll()
        ARouter.getInstance().build("/login/loginActivity").navigation()
    }
}
