/*
 * Maps ten month card operations between a display label and a numeric string code, in both
 * directions. Each label is read from string resources through the app context when the enum class
 * is first initialised, so that context must be ready before any entry or companion method is
 * used. Labels keep the language in force at that moment. Both lookups compare strings with equals
 * and return an empty string when nothing matches.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class MonthCardCompileTypeScreenEnum(
    val type: String,
    val code: String
) {

    /**
     * Each entry has its own code, "1" up to "10", and the entry order sets the order of values()
     * and ordinal.
     */
    TYPE_OPEN(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_open_card), "1"),
    TYPE_RENEW(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_free2), "2"),
    TYPE_EDIT(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_edit), "3"),
    TYPE_REFUND(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_refund), "4"),
    TYPE_FREEZE(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_freeze), "5"),
    TYPE_THAW(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_thaw), "6"),
    TYPE_STOP(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_suspended), "7"),
    TYPE_RESTORE(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_restore), "8"),
    TYPE_DELETE(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_delete), "9"),
    TYPE_SHORTEN_TIME(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_shorten_time), "10");


    companion object {


        /**
         * Branches are tested top to bottom, so if two resources gave the same text, the earlier
         * entry's code would win. For example, the TYPE_EDIT label gives "3", while text equal to
         * no label, including a label in another language, gives "".
         */
        fun getCodeByType(typeName: String): String {
            return when (typeName) {
                TYPE_OPEN.type -> TYPE_OPEN.code
                TYPE_RENEW.type -> TYPE_RENEW.code
                TYPE_EDIT.type -> TYPE_EDIT.code
                TYPE_REFUND.type -> TYPE_REFUND.code
                TYPE_FREEZE.type -> TYPE_FREEZE.code
                TYPE_THAW.type -> TYPE_THAW.code
                TYPE_STOP.type -> TYPE_STOP.code
                TYPE_RESTORE.type -> TYPE_RESTORE.code
                TYPE_DELETE.type -> TYPE_DELETE.code
                TYPE_SHORTEN_TIME.type -> TYPE_SHORTEN_TIME.code
                else -> ""
            }
        }

        /**
         * Matching is exact text, so "3" gives the TYPE_EDIT label but "03" or " 3" gives an empty
         * string.
         */
        fun getTypeByCode(code: String): String {
            return when (code) {
                TYPE_OPEN.code -> TYPE_OPEN.type
                TYPE_RENEW.code -> TYPE_RENEW.type
                TYPE_EDIT.code -> TYPE_EDIT.type
                TYPE_REFUND.code -> TYPE_REFUND.type
                TYPE_FREEZE.code -> TYPE_FREEZE.type
                TYPE_THAW.code -> TYPE_THAW.type
                TYPE_STOP.code -> TYPE_STOP.type
                TYPE_RESTORE.code -> TYPE_RESTORE.type
                TYPE_DELETE.code -> TYPE_DELETE.type
                TYPE_SHORTEN_TIME.code -> TYPE_SHORTEN_TIME.type
                else -> ""
            }
        }
    }
}
