/*
 * Serializable code and msg pair, both null until filled in.
 */
package com.android.icetech.car_park.basis.space.entry.response

import java.io.Serializable

data class FetchEditFreeSpaceResponseDTO(
    var code: String? = null,
    var msg: String? = null
) : Serializable
