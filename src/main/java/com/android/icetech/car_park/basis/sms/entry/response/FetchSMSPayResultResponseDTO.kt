/*
 * Response whose data carries only an order number; data and the number may be null.
 */
package com.android.icetech.car_park.basis.sms.entry.response

import java.io.Serializable

data class FetchSMSPayResultResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var orderNum: String? = null
    ) : Serializable
}
