/*
 * Nested data classes: the response holds a page of rows, each row holds a list of group records,
 * and each record describes one card by owner, plate, status, ids, times and regions.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class FetchBatchRenewRepeatListResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * total is a non-null Int defaulting to 0, unlike rows, which stays null when absent.
     */
    data class DataBean(
        var rows: List<RowsBean>? = null,
        var total: Int = 0
    ) : Serializable {
        data class RowsBean(
            var groupRecords: List<GroupRecordsBean>? = null
        ) : Serializable {
            /**
             * isSelect is the only non-null flag, defaulting to false; as a data class property it
             * counts in equals, so a record stops equalling its unselected copy once selected.
             */
            data class GroupRecordsBean(
                var cardOwner: String? = null,
                var cardStatus: String? = null,
                var isSelect: Boolean = false,
                var plateNum: String? = null,
                var groupId: String? = null,
                var monthId: String? = null,
                var endTimeStr: String? = null,
                var originalProductName: String? = null,
                var regionNames: String? = null,
                var startTimeStr: String? = null
            ) : Serializable
        }
    }
}
