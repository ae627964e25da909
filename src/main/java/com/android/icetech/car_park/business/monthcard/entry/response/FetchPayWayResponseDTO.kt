/*
 * A reply whose data is a plain list of pay way strings.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class FetchPayWayResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<String>? = null
) : Serializable
