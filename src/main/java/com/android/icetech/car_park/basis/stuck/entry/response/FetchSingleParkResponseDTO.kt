package com.android.icetech.car_park.basis.stuck.entry.response

import java.io.Serializable

data class FetchSingleParkResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var status: String? = null
    ) : Serializable
}
