/*
 * Maps month-card status labels shown in the UI to the string codes "1" to "6" and back. Each
 * constant's label is read from string resources through the app context when the enum class is
 * first loaded. That context must therefore be ready before any constant or lookup is touched, and
 * the labels keep their first resolved text afterwards. The two companion lookups mirror each
 * other: one matches a label to its code, the other a code to its label, and both return an empty
 * string for anything not listed.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

/**
 * @Description:月卡状态(状态(1生效中 2待生效 3已退费 4已过期 5已冻结 6已停卡))
 */
enum class MonthCardStateScreenEnum constructor(val type: String, val code: String) {

    /**
     * Codes are matched by exact string equality, so "01" or " 1" finds nothing in findTypeByCode.
     */
    TYPE_USING(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_effect_of), "1"),
    TYPE_WAIT_USE(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_to_be_effect), "2"),
    TYPE_RETURN_MONEY(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_refund), "3"),
    TYPE_OUT_TIME(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_expired), "4"),
    TYPE_FREEZE(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_freeze), "5"),
    TYPE_STOP(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_suspended), "6");

    companion object {
        /**
         * Branches are tested top to bottom, so if two resources resolved to the same text, the
         * earlier constant's code would be returned.
         */
        fun findCodeByType(typeName: String): String {
            return when (typeName) {
                TYPE_USING.type -> {
                    TYPE_USING.code
                }
                TYPE_WAIT_USE.type -> {
                    TYPE_WAIT_USE.code
                }
                TYPE_RETURN_MONEY.type -> {
                    TYPE_RETURN_MONEY.code
                }
                TYPE_OUT_TIME.type -> {
                    TYPE_OUT_TIME.code
                }
                TYPE_FREEZE.type -> {
                    TYPE_FREEZE.code
                }
                TYPE_STOP.type -> {
                    TYPE_STOP.code
                }
                else -> {
                    ""
                }
            }
        }

        fun findTypeByCode(code: String): String {
            return when (code) {
                TYPE_USING.code -> {
                    TYPE_USING.type
                }
                TYPE_WAIT_USE.code -> {
                    TYPE_WAIT_USE.type
                }
                TYPE_RETURN_MONEY.code -> {
                    TYPE_RETURN_MONEY.type
                }
                TYPE_OUT_TIME.code -> {
                    TYPE_OUT_TIME.type
                }
                TYPE_FREEZE.code -> {
                    TYPE_FREEZE.type
                }
                TYPE_STOP.code -> {
                    TYPE_STOP.type
                }
                else -> {
                    ""
                }
            }
        }
    }
}
