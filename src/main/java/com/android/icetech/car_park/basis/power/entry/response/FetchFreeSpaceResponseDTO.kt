package com.android.icetech.car_park.basis.power.entry.response

import java.io.Serializable

data class FetchFreeSpaceResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var freeSpace: String? = null
    ) : Serializable
}
