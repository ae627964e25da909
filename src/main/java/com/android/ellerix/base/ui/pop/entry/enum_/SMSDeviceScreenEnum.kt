/*
 * Maps SMS filter device labels to device codes and back. Labels come from string resources read
 * once when the enum is first used, so they stay in the language active then and need
 * DeviceInfo.appContext set before that.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

/**
 * 描述：短信筛选设备枚举
 */
enum class SMSDeviceScreenEnum (val deviceType:String, val code:String) {
    TYPE_SPEAK_DEVICE(ResourceUtils.getString(DeviceInfo.appContext,R.string.str_sms_speaker),"8"),
    TYPE_ARREARS(ResourceUtils.getString(DeviceInfo.appContext,R.string.str_sms_camera),"9"),
    TYPE_CAMERA(ResourceUtils.getString(DeviceInfo.appContext,R.string.str_channel_camera),"1"),
    ;

    companion object {
        /**
         * 根据设备获取对应code
         */
        fun getCodeByDeviceType(typeName: String):String{
            // Branches are tried top to bottom with exact equality, so if two resource labels were
            // ever equal, the earlier entry's code would win. An unknown label returns "".
            when (typeName) {
                TYPE_SPEAK_DEVICE.deviceType -> return TYPE_SPEAK_DEVICE.code
                TYPE_ARREARS.deviceType -> return TYPE_ARREARS.code
                TYPE_CAMERA.deviceType -> return TYPE_CAMERA.code
                else -> {}
            }
            return ""
        }

        /**
         * 根据code获取设备
         */
        fun getDeviceTypeByCode(code:String):String{
            if (code == TYPE_SPEAK_DEVICE.code){
                return TYPE_SPEAK_DEVICE.deviceType
            }else if (code == TYPE_ARREARS.code){
                return TYPE_ARREARS.deviceType
            }else if (code == TYPE_CAMERA.code){
                return TYPE_CAMERA.deviceType
            }
            return ""
        }
    }
}
