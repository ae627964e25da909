/*
 * Maps SMS payment-method labels, read once from string resources when the enum is first used, to
 * payment codes and back. It returns "" when nothing matches.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

/**
 * 描述：短信筛选支付方式
 */
enum class SMSPayTypeEnum (val deviceType:String, val code:String) {
    /**
     * Codes here differ from RefundPayTypeScreenEnum: "1" is bank card in this enum but cash
     * there, so a code from one cannot be decoded with the other.
     */
    TYPE_CRASH(ResourceUtils.getString(DeviceInfo.appContext,R.string.str_cash), "0"),
    TYPE_CARD(ResourceUtils.getString(DeviceInfo.appContext,R.string.str_bank_card), "1"),
    TYPE_WX(ResourceUtils.getString(DeviceInfo.appContext,R.string.str_wx), "2"),
    TYPE_ALI(ResourceUtils.getString(DeviceInfo.appContext,R.string.str_ali), "3"),
    ;

    companion object {

        /**
         * 根据支付方式获取code
         */
        fun getCodeByDeviceType(typeName: String):String{
            // Checks run in WX, ALI, CARD, CRASH order rather than declaration order. This only
            // changes the result if two resource labels are equal, in which case the earlier check
            // wins.
            if (typeName == TYPE_WX.deviceType){
                return TYPE_WX.code
            }else if (typeName == TYPE_ALI.deviceType){
                return TYPE_ALI.code
            }else if (typeName == TYPE_CARD.deviceType){
                return TYPE_CARD.code
            }else if (typeName == TYPE_CRASH.deviceType){
                return TYPE_CRASH.code
            }
            return ""
        }

        /**
         * 根据code获取对应支付方式
         */
        fun getDeviceTypeByCode(code:String):String{
            if (code == TYPE_WX.code){
                return TYPE_WX.deviceType
            }else if (code == TYPE_ALI.code){
                return TYPE_ALI.deviceType
            }else if (code == TYPE_CARD.code){
                return TYPE_CARD.deviceType
            }else if (code == TYPE_CRASH.code){
                return TYPE_CRASH.deviceType
            }
            return ""
        }
    }

}
