/*
 * The answer to the cleared-car query: a code and a message, and in data one page of records with
 * totalSize as text. Each record carries the order number, plate, park, times, operator, the
 * clearing type as a string and the entry picture URL.
 */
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
            var orderNum: String? = null,
            var plateNum: String? = null,
            var parkName: String? = null,
            var enterTime: String? = null,
            var parkTime: String? = null,
            var createTime: String? = null,
            var userName: String? = null,
            var cleanType: String? = null,
            var enterImage: String? = null
        ) : Serializable
    }
}
