/*
 * Maps three payment-method labels to the codes "0", "1" and "2" and back, and gives an empty
 * string for any other input. Each label is read from string resources when the enum first loads.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class PayTypeScreenEnum constructor(val type: String, val code: String) {

    TYPE_CASH(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_cash), "0"),
    /**
     * TYPE_WX and TYPE_ALI share resources with PayType2ScreenEnum but carry codes one lower. As a
     * result, findTypeByCode("2") returns TYPE_ALI's label here, while PayType2ScreenEnum returns
     * TYPE_WX's.
     */
    TYPE_WX(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_wx), "1"),
    TYPE_ALI(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_ali), "2");

    companion object {
        /**
         * 根据名称获取支付方式
         */
        fun findCodeByType(type: String): String {
            return when (type) {
                TYPE_CASH.type -> {
                    TYPE_CASH.code
                }
                TYPE_WX.type -> {
                    TYPE_WX.code
                }
                TYPE_ALI.type -> {
                    TYPE_ALI.code
                }
                else -> {
                    ""
                }
            }
        }

        /**
         * Example: "0" returns the cash label, while "3" matches no branch and gives an empty
         * string.
         */
        fun findTypeByCode(code: String): String {
            return when (code) {
                TYPE_CASH.code -> {
                    TYPE_CASH.type
                }
                TYPE_WX.code -> {
                    TYPE_WX.type
                }
                TYPE_ALI.code -> {
                    TYPE_ALI.type
                }
                else -> {
                    ""
                }
            }
        }
    }
}
