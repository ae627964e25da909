/*
 * Sends a new plate for the entry named by orderNum, the number a review row carries.
 */
package com.android.icetech.car_park.operational.review.entry.request

import java.io.Serializable

data class PlateReviseRequestDTO(
    var newPlateNum: String? = null,
    var orderNum: String? = null
) : Serializable
