/*
 * Pairs each of ten device kinds with a display label and a code string from "0" to "9". The
 * labels are read from string resources through the app context held by DeviceInfo.instance when
 * the enum class is first loaded, and they then stay fixed for as long as the class is loaded. The
 * companion converts in both directions: a label picked on screen becomes its code, and a stored
 * code becomes the label to show. Each direction checks its constants one by one in a fixed order,
 * and each returns an empty string when no constant matches.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo

/**
 * @Description: 设备类型
 */
enum class DeviceCompileTypeScreenEnum(val deviceType: String, val code: String) {

    /**
     * The code is a digit string, not the ordinal, even though the two happen to line up here.
     * Lookups compare only this string, so renumbering a constant changes what both methods
     * return.
     */
    TYPE_SUPER_BOX(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_super_box),"0"),
    TYPE_IDENTIFICATION_CAMERA(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_camera),"1"),
    TYPE_BRAKE(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_brake),"2"),
    TYPE_VIEWING_SCREEN(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_show_view),"3"),
    TYPE_INTERCOM(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_speak_device),"4"),
    TYPE_ROBOT(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_robot),"5"),
    TYPE_MONITORING(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_see_camera),"6"),
    TYPE_INTERCOM_PILLAR(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_speak_ground),"7"),
    TYPE_SPEAK_PAY(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_speak_pay),"8"),
    TYPE_AREA_CAMERA(ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_area_camera),"9"),
    ;



    //根据名字查找编码
    companion object {
        /**
         * The checks do not follow declaration order, because TYPE_ROBOT and TYPE_MONITORING are
         * tried before TYPE_INTERCOM. The first equal label wins, so if two resources resolved to
         * the same text, that order would pick the code. Example: the TYPE_SPEAK_PAY label gives
         * "8".
         */
        fun findCodeByDeviceType(typeName: String): String {
            if (typeName == TYPE_SUPER_BOX.deviceType) {
                return TYPE_SUPER_BOX.code
            }else if (typeName == TYPE_IDENTIFICATION_CAMERA.deviceType) {
                return TYPE_IDENTIFICATION_CAMERA.code
            } else if (typeName == TYPE_BRAKE.deviceType) {
                return TYPE_BRAKE.code
            }else if (typeName == TYPE_VIEWING_SCREEN.deviceType) {
                return TYPE_VIEWING_SCREEN.code
            }else if (typeName == TYPE_ROBOT.deviceType) {
                return TYPE_ROBOT.code
            }else if (typeName == TYPE_MONITORING.deviceType) {
                return TYPE_MONITORING.code
            }else if (typeName == TYPE_INTERCOM.deviceType) {
                return TYPE_INTERCOM.code
            }else if (typeName == TYPE_INTERCOM_PILLAR.deviceType) {
                return TYPE_INTERCOM_PILLAR.code
            }else if (typeName == TYPE_SPEAK_PAY.deviceType) {
                return TYPE_SPEAK_PAY.code
            } else if (typeName == TYPE_AREA_CAMERA.deviceType) {
                return TYPE_AREA_CAMERA.code
            }
            return ""
        }

        /**
         * The codes are all distinct, so the check order does not change the result here: "9"
         * gives the TYPE_AREA_CAMERA label, while "10" or "" gives "".
         */
        fun findDeviceTypeByCode(code: String): String {
            if (code == TYPE_SUPER_BOX.code) {
                return TYPE_SUPER_BOX.deviceType
            }else if (code == TYPE_IDENTIFICATION_CAMERA.code) {
                return TYPE_IDENTIFICATION_CAMERA.deviceType
            } else if (code == TYPE_BRAKE.code) {
                return TYPE_BRAKE.deviceType
            }else if (code == TYPE_VIEWING_SCREEN.code) {
                return TYPE_VIEWING_SCREEN.deviceType
            }else if (code == TYPE_ROBOT.code) {
                return TYPE_ROBOT.deviceType
            }else if (code == TYPE_MONITORING.code) {
                return TYPE_MONITORING.deviceType
            }else if (code == TYPE_INTERCOM.code) {
                return TYPE_INTERCOM.deviceType
            }else if (code == TYPE_INTERCOM_PILLAR.code) {
                return TYPE_INTERCOM_PILLAR.deviceType
            }else if (code == TYPE_SPEAK_PAY.code) {
                return TYPE_SPEAK_PAY.deviceType
            } else if (code == TYPE_AREA_CAMERA.code) {
                return TYPE_AREA_CAMERA.deviceType
            }
            return ""
        }
    }
}
