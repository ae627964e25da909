/*
 * Serializable parkId, serviceId and serviceType, all of them nullable strings.
 */
package com.android.icetech.car_park.business.coupon.entry.request

import java.io.Serializable

data class FetchRepeatSendRequestDTO(
    var parkId: String? = null,
    var serviceId: String? = null,
    var serviceType: String? = null
) : Serializable
