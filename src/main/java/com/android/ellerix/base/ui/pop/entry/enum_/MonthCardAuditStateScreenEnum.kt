/*
 * Converts month-card audit state codes "0", "1" and "2" to localized labels and back. The labels
 * are taken from string resources once, when the enum class first initializes.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class MonthCardAuditStateScreenEnum(
    val type: String,
    val code: String
) {

    TYPE_UN_REVIEW(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_not_audit
        ), "0"
    ),
    TYPE_APPROVE(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_through
        ), "1"
    ),

    TYPE_UN_APPROVE(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_not_through
        ), "2"
    );


    companion object {

        /**
         * An exact string match returns that constant's label. Any other input, including an empty
         * string, yields an empty string.
         */
        fun typeFromCode(code: String): String {
            val type: String =
                when (code) {
                    TYPE_UN_REVIEW.code -> TYPE_UN_REVIEW.type
                    TYPE_APPROVE.code -> TYPE_APPROVE.type
                    TYPE_UN_APPROVE.code -> TYPE_UN_APPROVE.type
                    else -> ""
                }
            return type
        }

        /**
         * The label must equal the localized text the enum loaded at initialization. A label from
         * another locale, or with extra whitespace, returns an empty string.
         */
        fun codeFromType(typeName: String): String {
            val code: String =
                when (typeName) {
                    TYPE_UN_REVIEW.type -> TYPE_UN_REVIEW.code
                    TYPE_APPROVE.type -> TYPE_APPROVE.code
                    TYPE_UN_APPROVE.type -> TYPE_UN_APPROVE.code
                    else -> ""
                }

            return code
        }

    }
}
