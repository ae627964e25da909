/*
 * Response listing bill types as id and name pairs, wrapped with a code and a message.
 */
package com.android.icetech.car_park.business.vip.entry.response

import java.io.Serializable

data class VIPBillingResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var billtypeId: String? = null,
        var billtypeName: String? = null
    ) : Serializable
}
