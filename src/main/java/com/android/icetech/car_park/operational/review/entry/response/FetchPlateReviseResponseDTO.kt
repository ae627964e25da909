/*
 * The answer to a plate revision, carrying only a code and a message.
 */
package com.android.icetech.car_park.operational.review.entry.response

import java.io.Serializable

data class FetchPlateReviseResponseDTO(
    var code: String? = null,
    var msg: String? = null
) : Serializable
