/*
 * The send state of a card: its status, reason, terminal type and several time strings, all
 * nullable.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class MonthCardSendStateResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * operaTime and operationTime are separate fields; nothing here fills one from the other.
     */
    data class DataBean(
        var operaTime: String? = null,
        var operationTime: String? = null,
        var reason: String? = null,
        var sendStatus: String? = null,
        var sendTime: String? = null,
        var terminalType: String? = null
    ) : Serializable
}
