/*
 * Pairs each device heartbeat interval with a display label and a code that holds the interval in
 * minutes as a string. Only the label-to-code direction is provided, so no lookup here turns a
 * code back into its label.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo

/**
 * @Description: 设备心跳间隔，code 为分钟数
 */
enum class DeviceHeartScreenEnum(private val heart: String,private val code: String) {


    TYPE_THIRTY_MIN(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_thirty_min),"30"),
    TYPE_ONE_HOUR(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_one_hour),"60"),
    /**
     * 24*60 gives the code "1440".
     */
    TYPE_TWENTY_FOUR_HOUR(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_twenty_four_hour),(24*60).toString()),
    /**
     * 7*24*60 gives the code "10080".
     */
    TYPE_SEVEN_DAY(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_seven_day),(7*24*60).toString()),
    ;



    //根据名字查找编码
    companion object {
        /**
         * Returns the minute string for a matching label, or "" for any other label.
         */
        fun findCodeByHeart(typeName: String): String {
            if (typeName == TYPE_THIRTY_MIN.heart) {
                return TYPE_THIRTY_MIN.code
            }else if (typeName == TYPE_ONE_HOUR.heart) {
                return TYPE_ONE_HOUR.code
            } else if (typeName == TYPE_TWENTY_FOUR_HOUR.heart) {
                return TYPE_TWENTY_FOUR_HOUR.code
            }else if (typeName == TYPE_SEVEN_DAY.heart) {
                return TYPE_SEVEN_DAY.code
            }
            return ""
        }
    }
}
