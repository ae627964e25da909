/*
 * Data class of six nullable strings; refund is a string too, so its amount format rests with
 * whoever fills it.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class MonthCardReturnMoneyRequestDTO(
    var cardId: String? = null,
    var parkCode: String? = null,
    var payChannel: String? = null,
    var payMethod: String? = null,
    var refund: String? = null,
    var remark: String? = null
) : Serializable
