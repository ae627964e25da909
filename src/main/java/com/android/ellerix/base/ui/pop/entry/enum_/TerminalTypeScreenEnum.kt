/*
 * Converts between three terminal kinds' localized labels and their codes "1" to "3". The labels
 * are read from string resources through the app context when the enum class first initializes.
 * They stay fixed for the process, and the context must be ready before then.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo

enum class TerminalTypeScreenEnum(private val state: String, private val code: String) {
    TYPE_CAMERA(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_enum_camera), "1"),
    TYPE_SYSTEM_BILLING(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_local_billing), "2"),
    TYPE_PARKING(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_parking), "3");

    companion object {
        // Maps a localized label to its code, or "" when no entry matches.
        fun getCodeByState(typeName: String): String {
            // Matching uses exact equality on the stored label, so text resolved in a different
            // locale returns "".
            return when (typeName) {
                TYPE_CAMERA.state -> TYPE_CAMERA.code
                TYPE_SYSTEM_BILLING.state -> TYPE_SYSTEM_BILLING.code
                TYPE_PARKING.state -> TYPE_PARKING.code
                else -> ""
            }
        }
        // Maps a code to its localized label, or "" when no entry matches.
        fun getStateByCode(code: String): String {
            // For example, "2" gives the local billing label.
            return when (code) {
                TYPE_CAMERA.code -> TYPE_CAMERA.state
                TYPE_SYSTEM_BILLING.code -> TYPE_SYSTEM_BILLING.state
                TYPE_PARKING.code -> TYPE_PARKING.state
                else -> ""
            }
        }
    }
}
