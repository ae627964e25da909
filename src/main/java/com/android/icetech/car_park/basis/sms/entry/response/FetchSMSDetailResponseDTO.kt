/*
 * Response with one park's current notice settings.
 */
package com.android.icetech.car_park.basis.sms.entry.response

import java.io.Serializable

data class FetchSMSDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * firstInterval, holdInterval and maxCount arrive as Int here, while
     * FetchSmsSetDeviceDataRequestDTO holds them as strings.
     */
    data class DataBean(
        var beforeExpireDays: String? = null,
        var firstInterval: Int? = null,
        var frequency: String? = null,
        var holdInterval: Int? = null,
        var maxCount: Int? = null,
        var recvPhones: String? = null,
        var sendTime: String? = null
    ) : Serializable
}
