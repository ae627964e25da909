/*
 * A page of inventory records, shaped like the clear record page: data.rows with id, imageUrl,
 * plateNum, createTime and userName, plus total as a string, all nullable.
 */
package com.android.icetech.car_park.basis.inventory.entry.response

import java.io.Serializable

data class FetchInventoryRecordDataResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var rows: List<RowsBean>? = null,
        var total: String? = null
    ) : Serializable {
        data class RowsBean(
            var id: String? = null,
            var imageUrl: String? = null,
            var plateNum: String? = null,
            var createTime: String? = null,
            var userName: String? = null
        ) : Serializable
    }
}
