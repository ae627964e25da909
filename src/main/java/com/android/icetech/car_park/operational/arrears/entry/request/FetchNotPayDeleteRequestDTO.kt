/*
 * Request body listing arrears record ids, as Ints, for one park, together with a reason and an
 * aisleCode.
 */
package com.android.icetech.car_park.operational.arrears.entry.request

import java.io.Serializable

data class FetchNotPayDeleteRequestDTO(
    var aisleCode: String? = null,
    var ids: List<Int>? = null,
    var parkCode: String? = null,
    var reason: String? = null
) : Serializable
