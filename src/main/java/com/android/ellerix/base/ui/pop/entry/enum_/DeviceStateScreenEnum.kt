/*
 * Maps device status codes, held as strings, to localized status labels and back. Each constant
 * reads its label from string resources through ResourceUtils and the application context from
 * DeviceInfo. Kotlin runs those reads once, when the enum class is first used, so the labels stay
 * fixed after that. The two companion functions are inverse lookups over the same five constants.
 * Both return an empty string for input that matches none of them.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class DeviceStateScreenEnum(
    val deviceState: String,
    val code: String
) {
    TYPE_NORMAL(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_dev_normal
        ), "1"
    ),
    TYPE_OFFLINE(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_dev_off_line
        ), "2"
    ),
    TYPE_ERROR(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_dev_error
        ), "3"
    ),
    TYPE_ALARM(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_dev_alarm
        ), "4"
    ),
    TYPE_NO_CLIENT(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_dev_no_client
        ), "0"
    );

    companion object {
        /**
         * Matching is exact string equality, so "4" gives the TYPE_ALARM label, while "04", " 4"
         * or "5" fall through to an empty string.
         */
        fun deviceStateFromCode(code: String): String {
            val state: String =
                when (code) {
                    TYPE_NORMAL.code -> TYPE_NORMAL.deviceState
                    TYPE_OFFLINE.code -> TYPE_OFFLINE.deviceState
                    TYPE_ERROR.code -> TYPE_ERROR.deviceState
                    TYPE_NO_CLIENT.code -> TYPE_NO_CLIENT.deviceState
                    TYPE_ALARM.code -> TYPE_ALARM.deviceState
                    else -> ""
                }
            return state
        }

        /**
         * Compares against the labels resolved when the enum was initialized, so text in another
         * locale or with extra spaces returns an empty string.
         */
        fun codeFromDeviceState(typeName: String): String {
            val code: String =
                when (typeName) {
                    TYPE_NORMAL.deviceState -> TYPE_NORMAL.code
                    TYPE_OFFLINE.deviceState -> TYPE_OFFLINE.code
                    TYPE_ERROR.deviceState -> TYPE_ERROR.code
                    TYPE_NO_CLIENT.deviceState -> TYPE_NO_CLIENT.code
                    TYPE_ALARM.deviceState -> TYPE_ALARM.code
                    else -> ""
                }
            return code
        }

    }


}
