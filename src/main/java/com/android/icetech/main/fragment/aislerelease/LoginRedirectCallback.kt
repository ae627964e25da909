/*
 * When the reminder popup's single button is clicked, resets app state through AppCleaner.resetAll
 * and then navigates to the login screen route.
 */
package com.android.icetech.main.fragment.aislerelease

import app.picker.RemindPopUpWindow
import app.startup.AppCleaner
import com.alibaba.android.arouter.launcher.ARouter

class LoginRedirectCallback : RemindPopUpWindow.OnSingleClickListener {
    override fun onClick() {
        AppCleaner.resetAll()
        ARouter.getInstance().build("/login/loginActivity").navigation()
    }
}
