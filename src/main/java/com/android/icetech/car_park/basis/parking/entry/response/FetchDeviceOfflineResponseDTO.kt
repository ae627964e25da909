/*
 * Response listing offline records, each with its offline time, online time and duration, all as
 * nullable strings.
 */
package com.android.icetech.car_park.basis.parking.entry.response

import java.io.Serializable

data class FetchDeviceOfflineResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var offlineTime: String? = null,
        var onlineTime: String? = null,
        var offlineDuration: String? = null
    ) : Serializable
}
