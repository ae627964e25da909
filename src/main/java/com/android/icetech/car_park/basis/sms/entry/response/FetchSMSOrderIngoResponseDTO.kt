/*
 * Response with one created order: its number, amount and payData, all nullable strings.
 */
package com.android.icetech.car_park.basis.sms.entry.response

import java.io.Serializable

data class FetchSMSOrderIngoResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var orderNum: String? = null,
        var payAmount: String? = null,
        var payData: String? = null
    ) : Serializable
}
