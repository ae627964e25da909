/*
 * Request body pairing one record id with a reviewType string.
 */
package com.android.icetech.car_park.operational.arrears.entry.request

import java.io.Serializable

data class OrderBackReviewRequestDTO(
    var id: String? = null,
    var reviewType: String? = null
) : Serializable
