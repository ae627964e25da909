/*
 * Serializable reply with code, msg and a list of DataBean rows. Each row has eleven nullable
 * strings: id and discountNo, plus merchant, park, plate, coupon name, amount, start and end time,
 * and status.
 */
package com.android.icetech.car_park.business.coupon.entry.response

import java.io.Serializable

data class FetchCouponSendRecordResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var amount: String? = null,
        var discountName: String? = null,
        var discountNo: String? = null,
        var endTime: String? = null,
        var id: String? = null,
        var merchantName: String? = null,
        var parkId: String? = null,
        var parkName: String? = null,
        var plateNum: String? = null,
        var startTime: String? = null,
        var status: String? = null
    ) : Serializable
}
