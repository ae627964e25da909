/*
 * Converts four payment-method labels to the codes "0" to "3" and back, with an empty string for
 * unknown input. Three labels come from string resources when the enum loads. The bank entry uses
 * a fixed literal instead, so it does not follow the app's language.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

/**
 * 支付方式
 */

enum class PayType2ScreenEnum constructor(val type: String, val code: String) {

    /**
     * These codes differ from PayTypeScreenEnum for the same names: TYPE_WX is "2" here but "1"
     * there. Callers must convert with the enum that matches the source of the data.
     */
    TYPE_CASH(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_cash), "0"),
    TYPE_BANK("银行卡", "1"),
    TYPE_WX(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_wx), "2"),
    TYPE_ALI(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_ali), "3");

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
                TYPE_BANK.type -> {
                    TYPE_BANK.code
                }
                else -> {
                    ""
                }
            }
        }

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
                TYPE_BANK.code -> {
                    TYPE_BANK.type
                }
                else -> {
                    ""
                }
            }
        }
    }
}
