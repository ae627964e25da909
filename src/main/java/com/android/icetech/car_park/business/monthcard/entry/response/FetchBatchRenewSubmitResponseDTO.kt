package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class FetchBatchRenewSubmitResponseDTO(
    var code: String? = null,
    var msg: String? = null
) : Serializable
