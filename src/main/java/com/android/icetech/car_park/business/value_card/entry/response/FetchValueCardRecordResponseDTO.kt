package com.android.icetech.car_park.business.value_card.entry.response

import java.io.Serializable

data class FetchValueCardRecordResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var id: String? = null,
        var parkId: String? = null
    ) : Serializable
}
