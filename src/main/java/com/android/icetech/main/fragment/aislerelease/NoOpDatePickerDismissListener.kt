/*
 * Singleton date-picker dismiss listener whose onDismiss does nothing at all.
 */
package com.android.icetech.main.fragment.aislerelease

import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow

object NoOpDatePickerDismissListener : DatePickerYMDHMPopUpWindow.OnDismissListener {
    override fun onDismiss() { }
}
