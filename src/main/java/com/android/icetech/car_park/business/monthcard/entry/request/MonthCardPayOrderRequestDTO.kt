/*
 * Data class of three nullable strings: park code, pay trade number and service type.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class MonthCardPayOrderRequestDTO(
    var parkCode: String? = null,
    var payTradeNo: String? = null,
    var serviceType: String? = null
) : Serializable
