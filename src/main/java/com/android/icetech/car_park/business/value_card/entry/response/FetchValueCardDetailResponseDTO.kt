/*
 * Response to a value-card detail query: a code and a message wrap one DataBean. Money amounts are
 * strings, while its three times are Long values that default to 0 instead of null, unlike every
 * other field.
 */
package com.android.icetech.car_park.business.value_card.entry.response

import java.io.Serializable

data class FetchValueCardDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var address: String? = null,
        var balance: String? = null,
        var cardOperType: String? = null,
        var cardOwner: String? = null,
        var endTime: Long = 0,
        var operAccount: String? = null,
        var parkName: String? = null,
        var payMoney: String? = null,
        var phone: String? = null,
        var plateNum: String? = null,
        var rechargeBalance: String? = null,
        var rechargePrice: String? = null,
        var regionNames: String? = null,
        var sendStatus: String? = null,
        var startTime: Long = 0,
        var updateTime: Long = 0
    ) : Serializable
}
