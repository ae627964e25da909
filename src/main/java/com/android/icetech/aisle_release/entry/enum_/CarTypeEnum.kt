/*
 * Maps the numeric car-type codes 1 to 6 to display names taken from string resources. Each
 * constant reads its name through the app context held by DeviceInfo when the enum is first used,
 * so that context must be ready by then. The names are fixed for the rest of the process and do
 * not follow a later locale change.
 */
package com.android.icetech.aisle_release.entry.enum_

import com.android.icetech.aisle_release.R
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo

enum class CarTypeEnum private constructor(private val typeCode: Int, private val typeName: String) {
    CAR_TYPE_TEMPORARY(1, ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_temporary_car)),

    CAR_TYPE_MONTH_CARD(2, ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_month_card_car)),

    CAR_TYPE_SPECIAL(3, ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_release_special_car_s)),

    CAR_TYPE_VIP(4, ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_vip_cars)),

    CAR_TYPE_APPOINTMENT(5, ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_appointment_cars)),

    CAR_TYPE_CARDS(6, ResourceUtils.getString(DeviceInfo.instance.getAppContext(), R.string.str_card_cars));
    
    companion object {
        // Unknown codes fall back to the temporary car type name
        fun getTypeNameByCode(code: Int): String {
            // Checks the constants one by one: code 4 returns the VIP name, while 0 or 7 matches
            // none and reaches the final return.
            if (code == CAR_TYPE_TEMPORARY.typeCode)
                return CAR_TYPE_TEMPORARY.typeName
            if (code == CAR_TYPE_MONTH_CARD.typeCode)
                return CAR_TYPE_MONTH_CARD.typeName
            if (code == CAR_TYPE_SPECIAL.typeCode)
                return CAR_TYPE_SPECIAL.typeName
            if (code == CAR_TYPE_VIP.typeCode)
                return CAR_TYPE_VIP.typeName
            if (code == CAR_TYPE_APPOINTMENT.typeCode)
                return CAR_TYPE_APPOINTMENT.typeName
            if (code == CAR_TYPE_CARDS.typeCode)
                return CAR_TYPE_CARDS.typeName

            return CAR_TYPE_TEMPORARY.typeName
        }
    }
}
