/*
 * Click listener for the reminder popup whose click does nothing.
 */
package com.android.icetech.main.fragment.aislerelease

import app.picker.RemindPopUpWindow

class NoOpCallback : RemindPopUpWindow.OnSingleClickListener {
    override fun onClick() { }
}
