/*
 * Pairs five entries with a label read from string resources and a digit code, and converts
 * between the two in both directions. The labels are resolved once, when the enum class is first
 * initialized, through the app context. That context must be ready before any entry or lookup is
 * touched, and the stored labels do not follow later locale changes. Both lookups compare strings
 * for equality and test entries in declaration order.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo

/**
 * deviceType holds the resolved label and code holds the digit string paired with it; unlike the
 * sibling enums, both are public.
 */
enum class SMSTypeScreenEnum(val deviceType: String, val code: String) {
    TYPE_DEVICE_ERROR(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_coupons1), "1"),
    TYPE_MONTH_ERROR(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_coupons2), "2"),
    TYPE_VIP_ERROR(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_vip_notifity), "3"),
    TYPE_CENTER_ERROR(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_coupons3), "4"),
    TYPE_FREE_ERROR(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_coupons4), "5");

    companion object {
        // Maps a localized label to its code, or "" when no entry matches.
        fun getCodeByDeviceType(typeName: String): String {
            // The first matching branch wins, so if two resources ever resolved to the same text,
            // the earlier entry's code would be returned.
            return when (typeName) {
                TYPE_DEVICE_ERROR.deviceType -> TYPE_DEVICE_ERROR.code
                TYPE_MONTH_ERROR.deviceType -> TYPE_MONTH_ERROR.code
                TYPE_VIP_ERROR.deviceType -> TYPE_VIP_ERROR.code
                TYPE_CENTER_ERROR.deviceType -> TYPE_CENTER_ERROR.code
                TYPE_FREE_ERROR.deviceType -> TYPE_FREE_ERROR.code
                else -> ""
            }
        }
        // Maps a code to its localized label, or "" when no entry matches.
        fun getDeviceTypeByCode(code: String): String {
            // For example, "4" yields TYPE_CENTER_ERROR's label, while " 4" or "04" yields ""
            // because matching is exact.
            return when (code) {
                TYPE_DEVICE_ERROR.code -> TYPE_DEVICE_ERROR.deviceType
                TYPE_MONTH_ERROR.code -> TYPE_MONTH_ERROR.deviceType
                TYPE_VIP_ERROR.code -> TYPE_VIP_ERROR.deviceType
                TYPE_CENTER_ERROR.code -> TYPE_CENTER_ERROR.deviceType
                TYPE_FREE_ERROR.code -> TYPE_FREE_ERROR.deviceType
                else -> ""
            }
        }
    }
}
