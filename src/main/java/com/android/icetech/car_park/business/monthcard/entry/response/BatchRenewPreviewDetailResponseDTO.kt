package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class BatchRenewPreviewDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var rows: List<RowsBean>? = null,
        var sumRenewPrice: String? = null
    ) : Serializable {
        class RowsBean : Serializable
    }
}
