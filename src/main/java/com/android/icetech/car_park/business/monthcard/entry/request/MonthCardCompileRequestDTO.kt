/*
 * Data class of five nullable strings: card id, card status, start and end times and park code.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class MonthCardCompileRequestDTO(
    var cardId: String? = null,
    var cardStatus: String? = null,
    var endTime: String? = null,
    var parkCode: String? = null,
    var startTime: String? = null
) : Serializable
