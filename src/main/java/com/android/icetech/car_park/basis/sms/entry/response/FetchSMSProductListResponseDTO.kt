/*
 * Response listing products, each with an id, message count and price as strings, plus an isCheck
 * flag that defaults to false.
 */
package com.android.icetech.car_park.basis.sms.entry.response

import java.io.Serializable

data class FetchSMSProductListResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var id: String? = null,
        var isCheck: Boolean = false,
        var smsCount: String? = null,
        var smsPrice: String? = null
    ) : Serializable
}
