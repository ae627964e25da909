/*
 * Data class whose cardId is a list, so one instance can name many cards; the deleteAll and
 * deleteType flags are strings.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class MonthDeleteCardAllRequestDTO(
    var cardId: List<String>? = null,
    var deleteAll: String? = null,
    var deleteType: String? = null,
    var parkCode: String? = null,
    var parkId: String? = null,
    var parkName: String? = null
) : Serializable
