/*
 * Envelope for a page of arrears records; ArrearsDeleteRecordVM posts the whole object to its
 * observers once code is "200".
 */
package com.android.icetech.car_park.operational.arrears.entry.response

import java.io.Serializable

data class FetchNotPayRecordResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var rows: List<RowsBean>? = null
    ) : Serializable {
        /**
         * Each row carries entry and exit pictures and times, prices as strings and a mendPayType
         * code. The three times are non-null Longs that default to 0, and id is a String even
         * though the delete request sends ids as Ints.
         */
        data class RowsBean(
            var discountPrice: String? = null,
            var enterImg: String? = null,
            var enterTime: Long = 0,
            var exitImg: String? = null,
            var exitTime: Long = 0,
            var hasMorCamera: String? = null,
            var hasSon: String? = null,
            var id: String? = null,
            var mendPayType: String? = null,
            var operTime: Long = 0,
            var orderNum: String? = null,
            var paidPrice: String? = null,
            var parkCode: String? = null,
            var parkId: String? = null,
            var parkName: String? = null,
            var plateNum: String? = null,
            var totalPrice: String? = null,
            var type: String? = null
        ) : Serializable
    }
}
