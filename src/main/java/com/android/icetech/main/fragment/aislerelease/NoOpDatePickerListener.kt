/*
 * Singleton date-picker set listener whose onSet callback does nothing.
 */
package com.android.icetech.main.fragment.aislerelease

import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow

object NoOpDatePickerListener : DatePickerYMDHMPopUpWindow.OnDateSetListener {
    override fun onSet() { }
}
