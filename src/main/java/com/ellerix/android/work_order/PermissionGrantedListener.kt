/*
 * Single-button popup handler that calls AppCleaner.resetAll when clicked.
 */
package com.ellerix.android.work_order

import app.picker.RemindPopUpWindow
import app.startup.AppCleaner

class PermissionGrantedListener : RemindPopUpWindow.OnSingleClickListener {

    override fun onSingleClick() {
        AppCleaner.resetAll()
    }

}
