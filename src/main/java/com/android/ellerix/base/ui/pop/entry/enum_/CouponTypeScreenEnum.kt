/*
 * Pairs each coupon type with a display label read from string resources and a code string from
 * "1" to "5". No code "0" exists here. Both fields are private, so code outside the enum reaches
 * them only through the two companion lookups. One lookup maps a label to its code and the other
 * maps a code to its label. Labels are resolved once, when the class first loads, through the app
 * context held by DeviceInfo.instance.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo

/**
 * @Description: 优惠券类型
 */
enum class CouponTypeScreenEnum(private val type: String, private val code: String) {

    /**
     * Codes start at "1", so a caller passing "0" to findTypeByCode gets "" rather than a label.
     */
    TYPE_ALL_COUPON(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_coupon3),"1"),
    TYPE_TIME_COUPON(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_coupon2),"2"),
    TYPE_MONEY_COUPON(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_coupon1),"3"),
    TYPE_DISCOUNT_COUPON(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_coupon4),"4"),
    TYPE_DAY_COUPON(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_coupon5),"5"),
    ;



    //根据名字查找编码
    companion object {
        /**
         * Checks labels in declaration order and returns the code of the first equal one: the
         * TYPE_DAY_COUPON label gives "5", and an unmatched label gives "".
         */
        fun findCodeByType(typeName: String): String {
            if (typeName == TYPE_ALL_COUPON.type) {
                return TYPE_ALL_COUPON.code
            }else if (typeName == TYPE_TIME_COUPON.type) {
                return TYPE_TIME_COUPON.code
            } else if (typeName == TYPE_MONEY_COUPON.type) {
                return TYPE_MONEY_COUPON.code
            }else if (typeName == TYPE_DISCOUNT_COUPON.type) {
                return TYPE_DISCOUNT_COUPON.code
            }else if (typeName == TYPE_DAY_COUPON.type) {
                return TYPE_DAY_COUPON.code
            }
            return ""
        }

        /**
         * Exact string match on the code, so " 2" or "02" does not match and gives "".
         */
        fun findTypeByCode(code: String): String {
            if (code == TYPE_ALL_COUPON.code) {
                return TYPE_ALL_COUPON.type
            }else if (code == TYPE_TIME_COUPON.code) {
                return TYPE_TIME_COUPON.type
            } else if (code == TYPE_MONEY_COUPON.code) {
                return TYPE_MONEY_COUPON.type
            }else if (code == TYPE_DISCOUNT_COUPON.code) {
                return TYPE_DISCOUNT_COUPON.type
            }else if (code == TYPE_DAY_COUPON.code) {
                return TYPE_DAY_COUPON.type
            }
            return ""
        }
    }
}
