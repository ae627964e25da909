/*
 * Response with one park's three enable flags and its current, total and used message counts, all
 * as nullable strings.
 */
package com.android.icetech.car_park.basis.sms.entry.response

import java.io.Serializable

data class FetchSMSServiceDescResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var deviceEnableFlag: String? = null,
        var monthEnableFlag: String? = null,
        var vipEnableFlag: String? = null,
        var currCount: String? = null,
        var totalCount: String? = null,
        var usedCount: String? = null
    ) : Serializable
}
