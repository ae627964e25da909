/*
 * Singleton set listener for the date picker that ignores a chosen date.
 */
package com.android.icetech.main.fragment.aislerelease

import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow

object NoOpDatePickerSetListener : DatePickerYMDHMPopUpWindow.OnDateSetListener {
    override fun onSet() { }
}
