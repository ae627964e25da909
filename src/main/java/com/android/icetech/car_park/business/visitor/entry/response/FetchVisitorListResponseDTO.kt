package com.android.icetech.car_park.business.visitor.entry.response

import java.io.Serializable

data class FetchVisitorListResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var dataList: List<DataListBean>? = null
    ) : Serializable {
        data class DataListBean(
            var checkReason: String? = null,
            var isSelect: Boolean = false,
            var sendStatus: String? = null,
            var visitId: String? = null
        ) : Serializable
    }
}
