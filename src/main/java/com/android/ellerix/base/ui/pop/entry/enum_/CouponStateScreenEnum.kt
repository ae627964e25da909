/*
 * Pairs each coupon state with a display label and a code string from "0" to "3". The label is
 * read from string resources through the app context held by DeviceInfo.instance, once, when the
 * enum class is first loaded, so that context must exist before any constant is touched. The two
 * companion lookups turn a label into its code and a code back into its label, and both give an
 * empty string when nothing matches.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo

/**
 * @Description: 优惠券状态
 */
enum class CouponStateScreenEnum(val type: String, val code: String) {

    TYPE_NO_TIME(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_coupon_not_use),"0"),
    TYPE_YES_TIME(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_sms_buy_count2),"1"),
    TYPE_RETURN(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_sms_buy_count3),"2"),
    TYPE_OUT_TIME(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_expired),"3"),
    ;



    //根据名字查找编码
    companion object {
        /**
         * Compares against each label in a fixed order and returns the first hit, so the label of
         * TYPE_RETURN gives "2" and an unknown label gives "".
         */
        fun findCodeByType(typeName: String): String {
            if (typeName == TYPE_NO_TIME.type) {
                return TYPE_NO_TIME.code
            }else if (typeName == TYPE_YES_TIME.type) {
                return TYPE_YES_TIME.code
            } else if (typeName == TYPE_OUT_TIME.type) {
                return TYPE_OUT_TIME.code
            }else if (typeName == TYPE_RETURN.type) {
                return TYPE_RETURN.code
            }
            return ""
        }

        /**
         * Reverse of findCodeByType: "3" gives the expired label and "4" gives "".
         */
        fun findTypeByCode(code: String): String {
            if (code == TYPE_NO_TIME.code) {
                return TYPE_NO_TIME.type
            }else if (code == TYPE_YES_TIME.code) {
                return TYPE_YES_TIME.type
            } else if (code == TYPE_OUT_TIME.code) {
                return TYPE_OUT_TIME.type
            }else if (code == TYPE_RETURN.code) {
                return TYPE_RETURN.type
            }
            return ""
        }
    }
}
