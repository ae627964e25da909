/*
 * Mutable holder of park code, product id and product name strings, each starting as null.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

class MonthCardComboCompileRequestDTO : Serializable {
    var parkCode: String? = null
    var productId: String? = null
    var productName: String? = null
}
