package com.android.icetech.car_park.basis.stuck.entry.response

import java.io.Serializable

data class FetchDeviceAlarmCountResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var count: Int = 0
    ) : Serializable
}
