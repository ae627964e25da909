/*
 * One plate with its owner and phone, tied to a VIP entry by vipId.
 */
package com.android.icetech.car_park.business.vip.entry.request

import java.io.Serializable

data class PlateNumberDataRequestDTO(
    var owner: String? = null,
    var phone: String? = null,
    var plateNum: String? = null,
    var vipId: String? = null
) : Serializable
