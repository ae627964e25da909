/*
 * Converts a channel direction between its localized label and a code, "1" for inbound and "2" for
 * outbound. Both properties are private, so callers can only reach them through the companion
 * lookups. Labels are read from resources when the class is initialized, and any unmatched input
 * returns "".
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class ChannelTypeScreenEnum(private val channelType: String,private val code: String) {

    CHANNEL_TYPE_IN(ResourceUtils.instance.getString(DeviceInfo.instance.context,
        R.string.str_release_in), "1"),
    CHANNEL_TYPE_OUT(ResourceUtils.instance.getString(DeviceInfo.instance.context,
        R.string.str_release_out), "2");

    companion object {
        /**
         * "1" returns CHANNEL_TYPE_IN's label, "2" returns CHANNEL_TYPE_OUT's label, and anything
         * else returns "".
         */
        fun getChannelTypeByCode(code: String): String {
            if (code == CHANNEL_TYPE_IN.code) {
                return CHANNEL_TYPE_IN.channelType
            } else if (code == CHANNEL_TYPE_OUT.code) {
                return CHANNEL_TYPE_OUT.channelType
            }
            return ""
        }

        /**
         * Reverse of getChannelTypeByCode. The argument must equal a resolved label exactly, so
         * passing a code such as "1" returns "".
         */
        fun getCodeByChannelType(channelType: String): String {
            if (channelType == CHANNEL_TYPE_IN.channelType) {
                return CHANNEL_TYPE_IN.code
            } else if (channelType == CHANNEL_TYPE_OUT.channelType) {
                return CHANNEL_TYPE_OUT.code
            }
            return ""
        }
    }
}
