/*
 * Maps special-vehicle categories, codes 1 to 6, to and from localized display names. Each
 * constant loads its name from string resources through the application context once, when the
 * enum class is first initialized. The names therefore keep the locale that was active at that
 * moment for the rest of the process.
 */
package com.android.ellerix.main.entry.enum_

import com.android.icetech.parking.R
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo

/**
 * 特殊车辆分类枚举
 */
enum class CarSpecialTypeEnum (private val typeCode: Int, private val typeName: String) {
    MILITARY_POLICE_CAR(1, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_police_car)
    ),
    EMBASSY_CAR(2, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_embassy_car)
    ),
    GARBAGE_CAR(3,ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_garbage_car)),
    MEDICAL_CAR(4, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_medical_car)
    ),
    AMBULANCE_CAR(5, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_ambulance_car)
    ),
    OTHER_CAR(6, ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_other)
    );

    companion object{
        //特殊车辆名称转码 根据typeName获取typeCode
        fun getTypeCodeByName(typeName: String):Int{
            // Compares the input against each localized name in turn. An unknown or empty name
            // falls back to 6, the same code OTHER_CAR returns, so callers cannot tell the two
            // cases apart.
            return when(typeName){
                MILITARY_POLICE_CAR.typeName -> MILITARY_POLICE_CAR.typeCode
                EMBASSY_CAR.typeName -> EMBASSY_CAR.typeCode
                GARBAGE_CAR.typeName -> GARBAGE_CAR.typeCode
                MEDICAL_CAR.typeName -> MEDICAL_CAR.typeCode
                AMBULANCE_CAR.typeName -> AMBULANCE_CAR.typeCode
                OTHER_CAR.typeName -> OTHER_CAR.typeCode
                else ->  OTHER_CAR.typeCode
            }
        }

        //特殊车辆名称转码 根据typeCode获取typeName
        fun getTypeNameByCode(typeCode: Int):String{
            // Unlike the name lookup, an unknown code such as 0 or 7 yields an empty string rather
            // than a default category.
            return when(typeCode){
                MILITARY_POLICE_CAR.typeCode -> MILITARY_POLICE_CAR.typeName
                EMBASSY_CAR.typeCode -> EMBASSY_CAR.typeName
                GARBAGE_CAR.typeCode -> GARBAGE_CAR.typeName
                MEDICAL_CAR.typeCode -> MEDICAL_CAR.typeName
                AMBULANCE_CAR.typeCode -> AMBULANCE_CAR.typeName
                OTHER_CAR.typeCode -> OTHER_CAR.typeName
                else ->  ""
            }
        }
    }

}
