/*
 * Data class of a code, a message and a nested page of rows; each row holds one card's original
 * and after start and end times, product name, owner, plate and renewPrice, all as strings.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class BatchRenewPreviewDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * total is a nullable Int and sumRenewPrice a string; nothing here ties total to the size of
     * rows.
     */
    data class DataBean(
        var total: Int? = null,
        var rows: List<RowsBean>? = null,
        var sumRenewPrice: String? = null
    ) : Serializable {
        /**
         * RowsBean is a plain class, not a data class, so two rows compare by identity.
         */
        class RowsBean : Serializable {
            var renewPrice: String? = null
            var afterEndTime: String? = null
            var afterStartTime: String? = null
            var originalEndTime: String? = null
            var originalStartTime: String? = null
            var productName: String? = null
            var cardOwner: String? = null
            var plateNum: String? = null
        }
    }
}
