/*
 * Data class wrapping code, message and counts; frozen, paused and refund cards each come as a
 * count string plus a list of ids.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class FetchBatchRenewCountCardStatusResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * totalCardCount is the one non-null field, defaulting to 0, while the other counts are
     * strings that stay null when absent.
     */
    data class DataBean(
        var totalCardCount: Int = 0,
        var frozenCardCount: String? = null,
        var frozenCardIds: List<String>? = null,
        var pauseCardCount: String? = null,
        var pauseCardIds: List<String>? = null,
        var refundCardCount: String? = null,
        var refundCardIds: List<String>? = null
    ) : Serializable
}
