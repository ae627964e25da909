package com.android.icetech.car_park.basis.parking.entry.response

import java.io.Serializable

data class CompileDeviceResponseDTO(
    var code: String? = null,
    var msg: String? = null
) : Serializable
