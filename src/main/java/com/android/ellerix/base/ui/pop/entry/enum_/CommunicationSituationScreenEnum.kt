/*
 * Converts a device communication status label into its code: "1" for TYPE_NORMAL, "3" for
 * TYPE_ERROR and "0" for TYPE_NO_COMPILE. Only this direction is provided, and there is no lookup
 * from code to label. Labels are read from resources when the enum first loads.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class CommunicationSituationScreenEnum(private val situation: String,private val code: String) {

    TYPE_NORMAL(ResourceUtils.instance.getString(DeviceInfo.instance.context, R.string.str_dev_normal), "1"),
    TYPE_ERROR(ResourceUtils.instance.getString(DeviceInfo.instance.context, R.string.str_dev_error), "3"),
    TYPE_NO_COMPILE(ResourceUtils.instance.getString(DeviceInfo.instance.context, R.string.str_dev_no_client), "0");

    companion object {
        /**
         * The three labels are checked in declaration order. Any other text, including an empty
         * string, returns "".
         */
        fun getCodeBySituation(typeName: String): String {
            if (typeName == TYPE_NORMAL.situation) {
                return TYPE_NORMAL.code
            } else if (typeName == TYPE_ERROR.situation) {
                return TYPE_ERROR.code
            } else if (typeName == TYPE_NO_COMPILE.situation) {
                return TYPE_NO_COMPILE.code
            }
            return ""
        }
    }
}
