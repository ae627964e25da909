/*
 * Ignores single clicks from the reminder popup's listener callback.
 */
package com.android.icetech.main.fragment.aislerelease

import app.picker.RemindPopUpWindow

class EmptyConfirmCallback : RemindPopUpWindow.OnSingleClickListener {
    override fun onSingleClick() {
        // 空实现
    }
}
