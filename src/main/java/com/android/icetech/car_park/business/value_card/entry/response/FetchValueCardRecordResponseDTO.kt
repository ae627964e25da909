/*
 * Response to a value-card record query: a code and a message wrap a list of DataBean rows. Each
 * row has its own id and parkId, amounts as strings and an updateTime Long that defaults to 0.
 */
package com.android.icetech.car_park.business.value_card.entry.response

import java.io.Serializable

data class FetchValueCardRecordResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var updateTime: Long = 0,
        var balance: String? = null,
        var payMoney: String? = null,
        var cardOperType: String? = null,
        var plateNum: String? = null,
        var parkName: String? = null,
        var sendStatus: String? = null,
        var cardOwner: String? = null,
        var id: String? = null,
        var parkId: String? = null
    ) : Serializable
}
