/*
 * Mutable holder of a park id and a park code, both nullable.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

class MonthCardProductNameRequestDTO : Serializable {
    var parkId: String? = null
    var parkCode: String? = null
}
