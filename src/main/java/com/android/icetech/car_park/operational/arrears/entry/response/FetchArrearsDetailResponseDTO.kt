/*
 * Envelope for one arrears order's detail: entry and exit pictures, plate and type, times, prices
 * and the operator's account and reason.
 */
package com.android.icetech.car_park.operational.arrears.entry.response

import java.io.Serializable

data class FetchArrearsDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * The three times are non-null Longs defaulting to 0, while the parking duration comes
     * ready-made in parkingTimeStr and the prices stay strings.
     */
    data class DataBean(
        var enterImg: String? = null,
        var exitImg: String? = null,
        var parkName: String? = null,
        var plateNum: String? = null,
        var type: String? = null,
        var enterTime: Long = 0,
        var parkingTimeStr: String? = null,
        var exitTime: Long = 0,
        var totalPrice: String? = null,
        var discountPrice: String? = null,
        var operTime: Long = 0,
        var operAccount: String? = null,
        var operReason: String? = null
    ) : Serializable
}
