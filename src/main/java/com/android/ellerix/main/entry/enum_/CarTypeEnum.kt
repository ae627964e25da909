/*
 * Turns a vehicle category code from 1 to 6 into its localized display name; only the code-to-name
 * direction is offered here. Names come from string resources once, when the enum class is first
 * initialized, so a later locale change is not reflected.
 */
package com.android.ellerix.main.entry.enum_

import com.android.icetech.parking.R
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo

/**
 * 车辆分类枚举
 */
enum class CarTypeEnum (private val typeCode: Int, private val typeName: String) {
    CAR_TYPE_TEMPORARY(1, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_temporary_car)
    ),
    CAR_TYPE_MONTH_CARD(2, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_month_card_car)
    ),
    CAR_TYPE_SPECIAL(3, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_release_special_car_s)
    ),
    CAR_TYPE_VIP(4, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_vip_cars)
    ),
    CAR_TYPE_APPOINTMENT(5, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_appointment_cars)
    ),
    CAR_TYPE_CARDS(6, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_card_cars)
    );

    companion object{
        //获取typeName
        fun getTypeNameByCode(typeCode: Int):String{
            // Any code outside 1 to 6, for example 0 or 7, returns the temporary-vehicle name
            // rather than an empty string, so every input shows some category.
            return when(typeCode){
                CAR_TYPE_TEMPORARY.typeCode -> CAR_TYPE_TEMPORARY.typeName
                CAR_TYPE_MONTH_CARD.typeCode -> CAR_TYPE_MONTH_CARD.typeName
                CAR_TYPE_SPECIAL.typeCode -> CAR_TYPE_SPECIAL.typeName
                CAR_TYPE_VIP.typeCode -> CAR_TYPE_VIP.typeName
                CAR_TYPE_APPOINTMENT.typeCode -> CAR_TYPE_APPOINTMENT.typeName
                CAR_TYPE_CARDS.typeCode -> CAR_TYPE_CARDS.typeName
                else ->  CAR_TYPE_TEMPORARY.typeName
            }
        }
    }

}
