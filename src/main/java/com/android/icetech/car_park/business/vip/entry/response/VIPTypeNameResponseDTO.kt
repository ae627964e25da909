/*
 * Response listing VIP type names with their ids, wrapped with a code and a message.
 */
package com.android.icetech.car_park.business.vip.entry.response

import java.io.Serializable

data class VIPTypeNameResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var typeName: String? = null,
        var vipTypeId: String? = null
    ) : Serializable
}
