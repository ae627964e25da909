/*
 * Plain class, not a data class, so it has no generated equals, hashCode, toString or copy. Its
 * mutable properties default to null, and its serializable DataBean carries thirteen strings,
 * getAmount among them as named.
 */
package com.android.icetech.car_park.business.coupon.entry.response

import java.io.Serializable

class FetchCouponUseRecordDetailResponseDTO : Serializable {
    var code: String? = null
    var msg: String? = null
    var data: DataBean? = null

    class DataBean : Serializable {
        var merchantName: String? = null
        var status: String? = null
        var parkName: String? = null
        var plateNum: String? = null
        var enterTime: String? = null
        var parkTime: String? = null
        var exitTime: String? = null
        var discountName: String? = null
        var type: String? = null
        var from: String? = null
        var amount: String? = null
        var getAmount: String? = null
        var useTime: String? = null
    }
}
