package com.android.icetech.car_park.basis.stuck.entry.response

import java.io.Serializable

data class FetchAuthUserResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    class DataBean : Serializable
}
