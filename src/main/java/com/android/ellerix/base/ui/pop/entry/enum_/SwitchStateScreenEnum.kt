/*
 * Maps three switch outcomes to localized labels and digit codes. The labels are resolved once
 * from string resources through the app context, when the enum is first used. Lookups return the
 * first entry, in declaration order, whose value is equal.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo

enum class SwitchStateScreenEnum(private val state: String, private val code: String) {
    TYPE_SUCCESS(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_success), "1"),
    TYPE_ERROR(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_error), "2"),
    TYPE_NO_COMPILE(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_error), "0");

    companion object {
        // Maps a localized label to its code, or "" when no entry matches.
        fun getCodeByState(typeName: String): String {
            // TYPE_ERROR and TYPE_NO_COMPILE are both built from str_error, so their labels are
            // equal and this earlier branch wins: that label yields "2" and never "0".
            return when (typeName) {
                TYPE_SUCCESS.state -> TYPE_SUCCESS.code
                TYPE_ERROR.state -> TYPE_ERROR.code
                TYPE_NO_COMPILE.state  -> TYPE_NO_COMPILE.code
                else -> ""
            }
        }
        // Maps a code to its localized label, or "" when no entry matches.
        fun getStateByCode(code: String): String {
            // Codes "0" and "2" both return the same str_error label.
            return when (code) {
                TYPE_SUCCESS.code -> TYPE_SUCCESS.state
                TYPE_ERROR.code -> TYPE_ERROR.state
                TYPE_NO_COMPILE.code -> TYPE_NO_COMPILE.state
                else -> ""
            }
        }
    }
}
