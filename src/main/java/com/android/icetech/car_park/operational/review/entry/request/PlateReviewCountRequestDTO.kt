package com.android.icetech.car_park.operational.review.entry.request

import java.io.Serializable

data class PlateReviewCountRequestDTO(
    var endTime: String? = null,
    var parkCode: String? = null,
    var startTime: String? = null
) : Serializable
