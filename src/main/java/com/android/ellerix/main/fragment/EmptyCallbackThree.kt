package com.android.ellerix.main.fragment

import app.picker.RemindPopUpWindow

/**
 * Click listener with an empty onSingleClick, so a click does nothing.
 */
class EmptyCallbackThree : RemindPopUpWindow.OnSingleClickListener {
    override fun onSingleClick() {
    }
}
