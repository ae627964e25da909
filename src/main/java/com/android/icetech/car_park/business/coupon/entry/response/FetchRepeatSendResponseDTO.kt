/*
 * Serializable code and msg reply, both optional and null by default.
 */
package com.android.icetech.car_park.business.coupon.entry.response

import java.io.Serializable

data class FetchRepeatSendResponseDTO(
    var code: String? = null,
    var msg: String? = null
) : Serializable
