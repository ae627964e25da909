/*
 * Maps park filter codes to localized labels and back. The labels are read from string resources
 * once, when the enum is first used, and both lookups return an empty string on no match.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

/**
 * The codes do not follow declaration order, since VIP is "2" and normal is "1", so an entry's
 * ordinal does not equal its code.
 */
enum class MineParkScreenEnum(
    val parkType: String,
    val code: String
) {

    TYPE_ALL_PARK(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_all
        ), "0"
    ),
    TYPE_VIP_PARK(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_vip_park
        ), "2"
    ),
    TYPE_NORMAL_PARK(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_normal_park
        ), "1"
    );

    companion object {

        /**
         * Only "0", "1" or "2" return a label; any other code, including an empty string, yields
         * an empty string.
         */
        fun parkTypeFromCode(code: String): String {
            val type: String = when (code) {
                TYPE_ALL_PARK.code -> TYPE_ALL_PARK.parkType
                TYPE_VIP_PARK.code -> TYPE_VIP_PARK.parkType
                TYPE_NORMAL_PARK.code -> TYPE_NORMAL_PARK.parkType
                else -> ""
            }
            return type
        }

        fun codeFromParkType(typeName: String): String {
            val code: String = when (typeName) {
                TYPE_ALL_PARK.parkType -> TYPE_ALL_PARK.code
                TYPE_VIP_PARK.parkType -> TYPE_VIP_PARK.code
                TYPE_NORMAL_PARK.parkType -> TYPE_NORMAL_PARK.code
                else -> ""
            }
            return code
        }

    }


}
