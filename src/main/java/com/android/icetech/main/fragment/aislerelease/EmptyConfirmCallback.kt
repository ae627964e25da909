package com.android.icetech.main.fragment.aislerelease

import app.picker.RemindPopUpWindow

/**
 * Listener for reminder popups where confirming needs no further action.
 */
class EmptyConfirmCallback : RemindPopUpWindow.SingleClickListener {
    override fun onConfirm() {
        // 空实现
    }
}
