/*
 * The reply to deleting cards, with a list of card ids in inCardId and an isParking string.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class MonthDeleteCardResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var inCardId: List<String>? = null,
        var isParking: String? = null
    ) : Serializable
}
