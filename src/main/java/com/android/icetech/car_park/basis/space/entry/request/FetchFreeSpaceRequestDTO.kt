/*
 * Serializable wrapper for one optional parkCode, null unless given.
 */
package com.android.icetech.car_park.basis.space.entry.request

import java.io.Serializable

data class FetchFreeSpaceRequestDTO(
    var parkCode: String? = null
) : Serializable
