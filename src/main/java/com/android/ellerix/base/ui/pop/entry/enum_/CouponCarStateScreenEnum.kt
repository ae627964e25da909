/*
 * Maps a coupon car-state label to a code, "1" for CAR_IN or "2" for CAR_OUT, and back again. Both
 * fields are private and are read only through the two companion lookups, which return "" when
 * nothing matches. Labels are localized once, when the enum class is initialized.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class CouponCarStateScreenEnum(private val type: String, private val code: String) {
    CAR_IN(ResourceUtils.instance.getString(DeviceInfo.instance.context, R.string.str_car_in), "1"),
    CAR_OUT(ResourceUtils.instance.getString(DeviceInfo.instance.context, R.string.str_car_out), "2");

    companion object {
        /**
         * For example, CAR_OUT's resolved label returns "2", and any other text returns "".
         */
        fun getCodeByType(typeName: String): String {
            if (typeName==CAR_IN.type){
                return CAR_IN.code
            }else if (typeName == CAR_OUT.type){
                return CAR_OUT.code
            }
            return ""
        }


        /**
         * "1" returns CAR_IN's label, "2" returns CAR_OUT's label, and other codes return "".
         */
        fun getTypeByCode(code: String): String {
            if (code==CAR_IN.code){
                return CAR_IN.type
            }else if (code == CAR_OUT.code){
                return CAR_OUT.type
            }
            return ""
        }
    }
}
