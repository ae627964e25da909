package com.android.icetech.car_park.operational.review.entry.request

import java.io.Serializable

data class FetchCountEquitiesRequestDTO(
    var parkCode: String? = null,
    var type: String? = null,
    var userName: String? = null
) : Serializable
