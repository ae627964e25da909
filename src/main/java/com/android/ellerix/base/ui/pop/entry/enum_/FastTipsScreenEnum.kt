/*
 * Turns a localized time-range label into the start timestamp of that range. Each constant pairs
 * its label with a day offset. formatTimeRange shifts the current date-time string from DateUtils
 * by that offset, then swaps every "-" for "/".
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils
import app.util.time.DateUtils

enum class FastTipsScreenEnum(
    private val time: String,
    private val code: Int
) {


    TYPE_TODAY(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_today
        ), 0
    ),
    TYPE_YESTERDAY(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_twenty_four_hour
        ), -1
    ),
    TYPE_SEVEN_DAY(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_seven_day
        ), -7
    ),
    TYPE_ONE_MONTH(
        ResourceUtils.instance.getString(
            DeviceInfo.instance.appContext,
            R.string.str_one_month
        ), -30
    );

    companion object {
        /**
         * For today it keeps the first 10 characters and appends " 00:00", which gives midnight of
         * the current day. The other ranges keep the first 16 characters, so each starts at the
         * current minute 1, 7 or 30 days back. An unmatched label returns an empty string, and a
         * date string shorter than the kept length makes substring throw.
         */
        fun formatTimeRange(time: String): String {
            if (time == TYPE_TODAY.time) {
                return StringBuilder().append(
                    DateUtils.addDays(
                        DateUtils.getCurrentDateTime(),
                        TYPE_TODAY.code
                    ).substring(0, 10).replace("-", "/")
                )
                    .append(" 00:00").toString()
            } else if (time == TYPE_YESTERDAY.time) {
                return DateUtils.addDays(DateUtils.getCurrentDateTime(), TYPE_YESTERDAY.code)
                    .substring(0, 16).replace("-", "/");
            } else if (time == TYPE_SEVEN_DAY.time) {
                return DateUtils.addDays(DateUtils.getCurrentDateTime(), TYPE_SEVEN_DAY.code)
                    .substring(0, 16).replace("-", "/");
            } else if (time == TYPE_ONE_MONTH.time) {
                return DateUtils.addDays(DateUtils.getCurrentDateTime(), TYPE_ONE_MONTH.code)
                    .substring(0, 16).replace("-", "/");
            } else {
                return "";
            }
        }
    }


}
