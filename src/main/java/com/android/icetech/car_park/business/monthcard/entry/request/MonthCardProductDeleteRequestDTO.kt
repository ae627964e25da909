/*
 * Data class naming a product by park code and product id.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class MonthCardProductDeleteRequestDTO(
    var parkCode: String? = null,
    var productId: String? = null
) : Serializable
