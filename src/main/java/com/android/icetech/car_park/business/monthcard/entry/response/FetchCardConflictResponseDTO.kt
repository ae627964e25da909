/*
 * Holds a page of rows for month cards in conflict, with the total as a string. Every field is
 * nullable and starts as null.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class FetchCardConflictResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var rows: List<RowsBean>? = null,
        var total: String? = null
    ) : Serializable {
        /**
         * One conflicting card. Its times stay strings, so callers parse them themselves.
         */
        data class RowsBean(
            var cardOwner: String? = null,
            var plateNum: String? = null,
            var afterEndTime: String? = null,
            var card2Id: String? = null,
            var monthId: String? = null,
            var originalStartTime: String? = null
        ) : Serializable
    }
}
