/*
 * Lists four discount kinds, each pairing a label read from string resources with a one-character
 * code from "1" to "4", and converts between the two in either direction. Both lookups compare by
 * plain string equality, try the constants in declaration order and return the empty string when
 * nothing matches.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

/**
 * Labels are fetched through DeviceInfo.context when the enum class is first initialized and keep
 * that text afterward.
 */
enum class VIPDisCountScreenEnum(val type: String, val code: String) {

    TYPE_FREE(
        ResourceUtils.getString(
            DeviceInfo.context, R.string.str_enum_free
        ), "1"
    ),
    TYPE_REDUCTION_TIME(
        ResourceUtils.getString(
            DeviceInfo.context, R.string.str_enum_reduction_time
        ), "2"
    ),
    TYPE_CREDIT_AMOUNT(
        ResourceUtils.getString(
            DeviceInfo.context, R.string.str_enum_credit_amount
        ), "3"
    ),
    TYPE_DISCOUNT_REDUCTION(
        ResourceUtils.getString(
            DeviceInfo.context, R.string.str_enum_discount_reduction
        ), "4"
    );

    companion object VipScreenLookup {
        /** Returns the code for a display name, or "" when none matches. */
        fun codeForType(typeName: String): String {
            // If two labels resolved to the same text, the earlier constant's code would always be
            // returned.
            return when {
                typeName == TYPE_FREE.type -> {
                    TYPE_FREE.code
                }
                typeName == TYPE_REDUCTION_TIME.type -> {
                    TYPE_REDUCTION_TIME.code
                }
                typeName == TYPE_CREDIT_AMOUNT.type -> {
                    TYPE_CREDIT_AMOUNT.code
                }
                typeName == TYPE_DISCOUNT_REDUCTION.type -> {
                    TYPE_DISCOUNT_REDUCTION.code
                }
                else -> ""
            }
        }

        /** Returns the display name for a code, or "" when none matches. */
        fun typeForCode(code: String): String {
            // For example, "3" returns the credit-amount label, while "5" or "" returns the empty
            // string.
            return when {
                code == TYPE_FREE.code -> {
                    TYPE_FREE.type
                }
                code == TYPE_REDUCTION_TIME.code -> {
                    TYPE_REDUCTION_TIME.type
                }
                code == TYPE_CREDIT_AMOUNT.code -> {
                    TYPE_CREDIT_AMOUNT.type
                }
                code == TYPE_DISCOUNT_REDUCTION.code -> {
                    TYPE_DISCOUNT_REDUCTION.type
                }
                else -> ""
            }
        }
    }
}
