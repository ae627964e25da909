/*
 * Totals of card records: amounts arrive as Double and counts as String, and each is null when
 * absent.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class FetchCardRecordCountResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * Amounts are Double here, unlike the String money fields of most replies in this package.
     */
    data class DataBean(
        var cardAmount: Double? = null,
        var cardNum: String? = null,
        var refundAmount: Double? = null,
        var renewAmount: Double? = null,
        var renewNum: String? = null
    ) : Serializable
}
