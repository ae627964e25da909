/*
 * Mutable holder of park, card and product ids with buyNum and startTime, all kept as strings.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

class MonthCardTimeRequestDTO : Serializable {
    var parkCode: String? = null
    var cardId: String? = null
    var productId: String? = null
    var buyNum: String? = null
    var startTime: String? = null
}
