/*
 * Holds a request's park code, aisle code, order number, plate, car type and source, each a
 * nullable string.
 */
package com.android.icetech.car_park.basis.power.entry.request

import java.io.Serializable

data class FetchFindFreeRequestDTO(
    var aisleCode: String? = null,
    var carType: String? = null,
    var orderNum: String? = null,
    var parkCode: String? = null,
    var plateNumber: String? = null,
    var source: String? = null
) : Serializable
