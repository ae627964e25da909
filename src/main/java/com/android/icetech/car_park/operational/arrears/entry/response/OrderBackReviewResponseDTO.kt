/*
 * Bare result of a review call, carrying only code and msg.
 */
package com.android.icetech.car_park.operational.arrears.entry.response

import java.io.Serializable

data class OrderBackReviewResponseDTO(
    var code: String? = null,
    var msg: String? = null
) : Serializable
