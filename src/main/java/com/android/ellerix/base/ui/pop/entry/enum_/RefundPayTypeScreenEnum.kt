/*
 * Maps refund payment-method filter labels to the codes sent with them, and back. Each lookup
 * compares exact strings and returns "" when nothing matches.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

/**
 * 描述：退款支付方式筛选枚举
 */
enum class RefundPayTypeScreenEnum (val type:String, val code:String) {
    TYPE_CASH("现金","1"),
    /**
     * These labels are read from string resources once, when the enum is first used, and kept in
     * the val. DeviceInfo.appContext must therefore be usable by then.
     */
    TYPE_WX(ResourceUtils.getString(DeviceInfo.appContext, R.string.str_wx),"2"),
    TYPE_ALI(ResourceUtils.getString(DeviceInfo.appContext, R.string.str_ali),"3"),
    ;

    companion object {
        /**
         * 根据支付类型获取code
         */
        fun getCodeByType(type: String): String {
            when (type) {
                TYPE_CASH.type -> return TYPE_CASH.code
                TYPE_WX.type -> return TYPE_WX.code
                TYPE_ALI.type -> return TYPE_ALI.code
                else -> {}
            }
            return ""
        }

        /**
         * 根据code获取type
         */
        fun getTypeByCode(code: String): String {
            if (code == TYPE_CASH.code) {
                return TYPE_CASH.type
            } else if (code == TYPE_WX.code) {
                return TYPE_WX.type
            } else if (code == TYPE_ALI.code) {
                return TYPE_ALI.type
            }
            return ""
        }
    }
}
