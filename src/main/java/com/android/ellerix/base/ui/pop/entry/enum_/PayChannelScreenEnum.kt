/*
 * Pairs each payment channel's resource-backed label with the code "1", "2" or "3" and offers a
 * lookup in each direction, returning an empty string when nothing matches. Labels are resolved
 * once, when the enum class initialises, using the app context.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

/**
 * 支付方式
 */
enum class PayChannelScreenEnum constructor(val type: String, val code: String) {

    TYPE_CLOUD(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_cloud), "1"),
    TYPE_APP(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_app), "2"),
    TYPE_PUBLIC_CODE(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_public_code), "3");

    companion object {
        /**
         * Matching is exact and case-sensitive against the resolved label, so text from another
         * locale or with extra spaces maps to an empty string.
         */
        fun findCodeByType(typeName: String): String {
            return when (typeName) {
                TYPE_CLOUD.type -> {
                    TYPE_CLOUD.code
                }
                TYPE_APP.type -> {
                    TYPE_APP.code
                }
                TYPE_PUBLIC_CODE.type -> {
                    TYPE_PUBLIC_CODE.code
                }
                else -> {
                    ""
                }
            }
        }

        /**
         * Example: "2" gives TYPE_APP's label, while "4" matches no branch and gives an empty
         * string.
         */
        fun findTypeByCode(code: String): String {
            return when (code) {
                TYPE_CLOUD.code -> {
                    TYPE_CLOUD.type
                }
                TYPE_APP.code -> {
                    TYPE_APP.type
                }
                TYPE_PUBLIC_CODE.code -> {
                    TYPE_PUBLIC_CODE.type
                }
                else -> {
                    ""
                }
            }
        }
    }
}
