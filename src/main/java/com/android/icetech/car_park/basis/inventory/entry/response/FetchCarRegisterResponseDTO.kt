/*
 * Car registration response: only code and msg, no data.
 */
package com.android.icetech.car_park.basis.inventory.entry.response

import java.io.Serializable

data class FetchCarRegisterResponseDTO(
    var code: String? = null,
    var msg: String? = null
) : Serializable
