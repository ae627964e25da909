/*
 * Response envelope for a page of visitors: data wraps dataList, and each entry is one visit
 * summary with its statuses, host, visitor, plate, park and time window.
 */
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
        /**
         * isSelect, a Boolean defaulting to false, is the only non-nullable field in the row; the
         * rest, including visitId, are nullable strings.
         */
        data class DataListBean(
            var checkStatus: String? = null,
            var visitStatus: String? = null,
            var masterName: String? = null,
            var endTime: String? = null,
            var startTime: String? = null,
            var visitPhone: String? = null,
            var visitName: String? = null,
            var parkName: String? = null,
            var plateNum: String? = null,
            var checkReason: String? = null,
            var isSelect: Boolean = false,
            var sendStatus: String? = null,
            var visitId: String? = null
        ) : Serializable
    }
}
