/*
 * Pairs four month card sale states with the codes "0" to "3" and converts either way by exact
 * string match. Unknown input gives an empty string. Labels come from string resources through the
 * app context once, on first use of the enum.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class MonthCardShellStateEnum(
    val type: String,
    val code: String
) {

    TYPE_UN_SOLD(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_unsold), "0"),
    TYPE_ON_SOLD(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_in_sale), "1"),
    TYPE_STOP_SOLD(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_discontinued), "2"),
    TYPE_EXPIRED(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_overdue), "3");

    companion object {


        /**
         * Branches are tried in declaration order, so a duplicate label text would resolve to the
         * earlier entry's code.
         */
        fun getCodeByType(typeName: String): String {
            return when (typeName) {
                TYPE_UN_SOLD.type -> TYPE_UN_SOLD.code
                TYPE_ON_SOLD.type -> TYPE_ON_SOLD.code
                TYPE_STOP_SOLD.type -> TYPE_STOP_SOLD.code
                TYPE_EXPIRED.type -> TYPE_EXPIRED.code
                else -> ""
            }
        }

        /**
         * For example, "2" returns the TYPE_STOP_SOLD label, while "4" falls through to "".
         */
        fun getTypeByCode(code: String): String {
            return when (code) {
                TYPE_UN_SOLD.code -> TYPE_UN_SOLD.type
                TYPE_ON_SOLD.code -> TYPE_ON_SOLD.type
                TYPE_STOP_SOLD.code -> TYPE_STOP_SOLD.type
                TYPE_EXPIRED.code -> TYPE_EXPIRED.type
                else -> ""
            }
        }
    }

}
