/*
 * Data class pairing a card record id with a park code.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class MonthCardSendStateRequestDTO(
    var cardRecordId: String? = null,
    var parkCode: String? = null
) : Serializable
