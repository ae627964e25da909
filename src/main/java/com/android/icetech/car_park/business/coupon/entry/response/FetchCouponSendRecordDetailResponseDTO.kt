/*
 * Serializable reply: code, msg and one DataBean of fourteen nullable strings. Among them are
 * carStatus, sendStatus and status as separate fields, amount and deductMoney, and start, end and
 * send times. Every value, amounts included, is a string.
 */
package com.android.icetech.car_park.business.coupon.entry.response

import java.io.Serializable

data class FetchCouponSendRecordDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var amount: String? = null,
        var carStatus: String? = null,
        var deductMoney: String? = null,
        var discountName: String? = null,
        var endTime: String? = null,
        var from: String? = null,
        var merchantName: String? = null,
        var parkName: String? = null,
        var plateNum: String? = null,
        var sendStatus: String? = null,
        var sendTime: String? = null,
        var startTime: String? = null,
        var status: String? = null,
        var type: String? = null
    ) : Serializable
}
