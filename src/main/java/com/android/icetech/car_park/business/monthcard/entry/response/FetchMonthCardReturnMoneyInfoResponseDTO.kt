/*
 * Refund details for one month card. Amounts, day counts and times all come as nullable strings.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class FetchMonthCardReturnMoneyInfoResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * remainDays and refundableAmount are strings, so any arithmetic on them needs a null check
     * and parsing first.
     */
    data class DataBean(
        var cardOwner: String? = null,
        var endTime: String? = null,
        var productName: String? = null,
        var startTime: String? = null,
        var originalRouteRefund: String? = null,
        var refundableAmount: String? = null,
        var remainDays: String? = null
    ) : Serializable
}
