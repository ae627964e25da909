/*
 * Translates month card issue states between labels loaded from resources and the codes "0" to
 * "4", with the companion methods doing the lookup each way. Labels are fixed when the enum is
 * first initialised from the app context. Any input that matches no entry maps to an empty string.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

/**
 * @Description  下发状态 0 等待下发 1 下发成功 2 不需要下发  3 延迟下发  4 下发异常
 */
enum class MonthCardIssueStateScreenEnum(
    val type: String,
    val code: String
) {

    TYPE_WAIT(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_issued_by_ministry_of), "0"),
    TYPE_SUCCESS(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_issued_success), "1"),
    TYPE_NO(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_no_issued), "2"),
    TYPE_DELAY(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_delay_issued), "3"),
    TYPE_ERROR(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_issued_error), "4");


    companion object {


        /**
         * Labels are compared in declaration order, so a label taken from a locale other than the
         * one active at initialisation returns "".
         */
        fun getCodeByType(typeName: String): String {
            return when (typeName) {
                TYPE_WAIT.type -> TYPE_WAIT.code
                TYPE_SUCCESS.type -> TYPE_SUCCESS.code
                TYPE_NO.type -> TYPE_NO.code
                TYPE_DELAY.type -> TYPE_DELAY.code
                TYPE_ERROR.type -> TYPE_ERROR.code
                else -> ""
            }
        }

        /**
         * Code "0" maps to the TYPE_WAIT label rather than to nothing, while "5" or an empty input
         * gives an empty string.
         */
        fun getTypeByCode(code: String): String {
            return when (code) {
                TYPE_WAIT.code -> TYPE_WAIT.type
                TYPE_SUCCESS.code -> TYPE_SUCCESS.type
                TYPE_NO.code -> TYPE_NO.type
                TYPE_DELAY.code -> TYPE_DELAY.type
                TYPE_ERROR.code -> TYPE_ERROR.type
                else -> ""
            }
        }
    }
}
