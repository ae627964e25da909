/*
 * A reply carrying one refund amount as a nullable string; both data and the amount may be null.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class FetchRefundAmountResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var refundAmount: String? = null
    ) : Serializable
}
