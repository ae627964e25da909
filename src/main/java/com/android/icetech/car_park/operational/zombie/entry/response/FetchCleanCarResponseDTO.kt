package com.android.icetech.car_park.operational.zombie.entry.response

import java.io.Serializable

data class FetchCleanCarResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var dataList: List<DataListBean>? = null,
        var totalSize: String? = null
    ) : Serializable {
        data class DataListBean(
            var orderNum: String? = null
        ) : Serializable
    }
}
