/*
 * Body of a car registration: picture URL, order number and park code, each optional.
 */
package com.android.icetech.car_park.basis.inventory.entry.request

import java.io.Serializable

data class FetchCarRegisterRequestDTO(
    var imageUrl: String? = null,
    var orderNum: String? = null,
    var parkCode: String? = null
) : Serializable
