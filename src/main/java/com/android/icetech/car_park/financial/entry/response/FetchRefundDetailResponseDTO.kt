package com.android.icetech.car_park.financial.entry.response

import java.io.Serializable

data class FetchRefundDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var rows: List<RowsBean>? = null,
        var totalRefundAmount: String? = null
    ) : Serializable {
        data class RowsBean(
            var detailTime: String? = null,
            var orderNum: String? = null,
            var type: String? = null
        ) : Serializable
    }
}
