/*
 * Detail of one clear record: who cleared the car and when, its plate, entry picture and time,
 * parking time and car type, each a nullable string.
 */
package com.android.icetech.car_park.basis.inventory.entry.response

import java.io.Serializable

data class FetchInventoryClearDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var userName: String? = null,
        var createTime: String? = null,
        var enterImage: String? = null,
        var plateNum: String? = null,
        var enterTime: String? = null,
        var parkTime: String? = null,
        var carType: String? = null
    ) : Serializable
}
