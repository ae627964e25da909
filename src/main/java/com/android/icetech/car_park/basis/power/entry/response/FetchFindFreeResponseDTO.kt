/*
 * Response with one order's price figures.
 */
package com.android.icetech.car_park.basis.power.entry.response

import java.io.Serializable

data class FetchFindFreeResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * Total, discount, paid and still-to-pay prices arrive as nullable strings with the order and
     * trade numbers; nothing is computed here.
     */
    data class DataBean(
        var discountPrice: String? = null,
        var orderNum: String? = null,
        var paidPrice: String? = null,
        var totalPrice: String? = null,
        var needPayPrice: String? = null,
        var tradeNo: String? = null
    ) : Serializable
}
