package com.android.icetech.car_park.business.vip.entry.response

import java.io.Serializable

data class VIPCompileRecordResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var dataList: List<DataListBean>? = null
    ) : Serializable {
        data class DataListBean(
            var sendStatus: String? = null,
            var vipRecordId: String? = null
        ) : Serializable
    }
}
