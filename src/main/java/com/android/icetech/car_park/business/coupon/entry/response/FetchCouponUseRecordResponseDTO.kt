package com.android.icetech.car_park.business.coupon.entry.response

import java.io.Serializable

data class FetchCouponUseRecordResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var id: String? = null
    ) : Serializable
}
