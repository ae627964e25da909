/*
 * Data class of check status, feedback, park code and product id, each a nullable string.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class MonthCardProductCheckRequestDTO(
    var checkStatus: String? = null,
    var feedBack: String? = null,
    var parkCode: String? = null,
    var productId: String? = null
) : Serializable
