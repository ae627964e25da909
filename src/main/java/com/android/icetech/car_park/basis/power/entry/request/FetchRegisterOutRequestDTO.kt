/*
 * Holds the fields of a request about one vehicle's order at a park aisle, with an image,
 * specialCar and cashPay, all nullable strings.
 */
package com.android.icetech.car_park.basis.power.entry.request

import java.io.Serializable

data class FetchRegisterOutRequestDTO(
    var aisleCode: String? = null,
    var carType: String? = null,
    var image: String? = null,
    var orderNum: String? = null,
    var parkCode: String? = null,
    var plateNum: String? = null,
    var specialCar: String? = null,
    var cashPay: String? = null
) : Serializable
