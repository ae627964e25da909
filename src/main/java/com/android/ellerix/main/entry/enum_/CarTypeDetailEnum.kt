/*
 * Converts between the two vehicle size codes, 1 for small and 2 for large, and their localized
 * names. The names are loaded from string resources once, when the enum is first initialized.
 */
package com.android.ellerix.main.entry.enum_

import com.android.icetech.parking.R
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo

/**
 * 车辆车型区分枚举
 */
enum class CarTypeDetailEnum (private val typeCode: Int, private val typeName: String) {
    CAR_TYPE_SMALL(1, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_little_car)
    ),
    CAR_TYPE_LARGE(2, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_large_car)
    );

    companion object{
        //获取typeName
        fun getTypeNameByCode(typeCode: Int):String{
            // Both lookups default to small: any code other than 1 or 2 gives the small name, and
            // any unrecognized name gives code 1.
            return when(typeCode){
                CAR_TYPE_SMALL.typeCode -> CAR_TYPE_SMALL.typeName
                CAR_TYPE_LARGE.typeCode -> CAR_TYPE_LARGE.typeName
                else ->  CAR_TYPE_SMALL.typeName
            }
        }

        //车辆类型名称转码 根据typeName获取typeCode
        fun getTypeCodeByName(typeName: String):Int{
            return when(typeName){
                CAR_TYPE_SMALL.typeName -> CAR_TYPE_SMALL.typeCode
                CAR_TYPE_LARGE.typeName -> CAR_TYPE_LARGE.typeCode
                else ->  CAR_TYPE_SMALL.typeCode//默认小车
            }
        }
    }

}
