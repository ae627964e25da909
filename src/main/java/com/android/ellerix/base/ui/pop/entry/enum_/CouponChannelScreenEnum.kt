/*
 * Converts between three coupon channel labels and the codes "0", "1" and "2", used by
 * CHANNEL_LOCAL, CHANNEL_BOSS and CHANNEL_SAN in that order. Each companion function checks the
 * constants in declaration order using string equality and returns "" when none matches. Labels
 * are loaded from resources once, when the enum class is first used.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class CouponChannelScreenEnum(private val type: String, private val code: String) {
    CHANNEL_LOCAL(ResourceUtils.instance.getString(DeviceInfo.instance.context, R.string.str_coupon_channel2), "0"),
    CHANNEL_BOSS(ResourceUtils.instance.getString(DeviceInfo.instance.context, R.string.str_coupon_channel3), "1"),
    CHANNEL_SAN(ResourceUtils.instance.getString(DeviceInfo.instance.context, R.string.str_coupon_channel4), "2");

    companion object {
        /**
         * Matching is exact, so a label with extra spaces, or a label in a language other than the
         * one loaded, returns "".
         */
        fun getCodeByType(typeName: String): String {
            if (typeName==CHANNEL_LOCAL.type){
                return CHANNEL_LOCAL.code
            }else if (typeName == CHANNEL_BOSS.type){
                return CHANNEL_BOSS.code
            }else if (typeName == CHANNEL_SAN.type){
                return CHANNEL_SAN.code
            }
            return ""
        }

        /**
         * "0" is a valid code here and returns CHANNEL_LOCAL's label, while an unknown code such
         * as "3" returns "".
         */
        fun getTypeByCode(code: String): String {
            if (code==CHANNEL_LOCAL.code){
                return CHANNEL_LOCAL.type
            }else if (code == CHANNEL_BOSS.code){
                return CHANNEL_BOSS.type
            }else if (code == CHANNEL_SAN.code){
                return CHANNEL_SAN.type
            }
            return ""
        }
    }
}
