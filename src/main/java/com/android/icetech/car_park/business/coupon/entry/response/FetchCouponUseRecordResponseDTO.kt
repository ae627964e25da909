/*
 * Serializable reply with code, msg and a list of DataBean rows that CouponUseRecordAdapter binds.
 * Each row holds eight nullable strings, including an id and a type that the adapter passes to
 * CouponTypeScreenEnum.
 */
package com.android.icetech.car_park.business.coupon.entry.response

import java.io.Serializable

data class FetchCouponUseRecordResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var useTime: String? = null,
        var deductMoney: String? = null,
        var discountName: String? = null,
        var plateNum: String? = null,
        var parkName: String? = null,
        var type: String? = null,
        var merchantName: String? = null,
        var id: String? = null
    ) : Serializable
}
