/*
 * Serializable reply holding code, msg and one DataBean of fifteen nullable strings. They cover
 * merchant, park and plate; enter, park and exit times; coupon name, type and from; amount and
 * deductMoney; send and refund fields; and a remark. Money values arrive as text, so any
 * arithmetic needs them parsed first.
 */
package com.android.icetech.car_park.business.coupon.entry.response

import java.io.Serializable

data class FetchCouponRefundDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var merchantName: String? = null,
        var parkName: String? = null,
        var plateNum: String? = null,
        var enterTime: String? = null,
        var parkTime: String? = null,
        var exitTime: String? = null,
        var discountName: String? = null,
        var type: String? = null,
        var from: String? = null,
        var amount: String? = null,
        var deductMoney: String? = null,
        var sendTime: String? = null,
        var refundMoney: String? = null,
        var refundTime: String? = null,
        var remark: String? = null
    ) : Serializable
}
