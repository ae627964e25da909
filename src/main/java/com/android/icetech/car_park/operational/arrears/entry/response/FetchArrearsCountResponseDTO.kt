/*
 * Arrears summary envelope: data gives a count and two price totals, all as strings that a caller
 * parses before doing any arithmetic.
 */
package com.android.icetech.car_park.operational.arrears.entry.response

import java.io.Serializable

data class FetchArrearsCountResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var totalNum: String? = null,
        var paidPrice: String? = null,
        var totalPrice: String? = null
    ) : Serializable
}
