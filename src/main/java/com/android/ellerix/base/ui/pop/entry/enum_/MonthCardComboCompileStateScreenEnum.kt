/*
 * Pairs three localized labels with string codes and converts between them in both directions. The
 * labels are resolved from string resources once, when the enum class is first used.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

/**
 * The codes are the odd values "1", "3" and "5", so "0", "2", "4" or any other code match no
 * constant.
 */
enum class MonthCardComboCompileStateScreenEnum(
    val type: String,
    val code: String
) {


    TYPE_DELETE(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_delete_combo
        ), "1"
    ),
    TYPE_UPDATE_INFO(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_update_combo_info
        ), "3"
    ),
    TYPE_UPDATE_STATE(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_update_combo_state
        ), "5"
    );

    companion object {

        /**
         * Returns the code of the constant whose label equals typeName exactly, or an empty string
         * otherwise. typeFromCode does the inverse over the same three constants with the same
         * empty-string fallback.
         */
        fun codeFromType(typeName: String): String {
            val code: String = when (typeName) {
                TYPE_DELETE.type -> TYPE_DELETE.code
                TYPE_UPDATE_INFO.type -> TYPE_UPDATE_INFO.code
                TYPE_UPDATE_STATE.type -> TYPE_UPDATE_STATE.code
                else -> ""
            }
            return code
        }

        fun typeFromCode(code: String): String {
            val typeName: String =
                when (code) {
                    TYPE_DELETE.code -> TYPE_DELETE.type
                    TYPE_UPDATE_INFO.code -> TYPE_UPDATE_INFO.type
                    TYPE_UPDATE_STATE.code -> TYPE_UPDATE_STATE.type
                    else -> ""
                }
            return typeName
        }

    }

}
