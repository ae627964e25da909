/*
 * Serializable holder of three optional strings, each null until set.
 */
package com.android.icetech.car_park.basis.space.entry.request

import java.io.Serializable

data class FetchEditFreeSpaceRequestDTO(
    var freeSpace: String? = null,
    var parkCode: String? = null,
    var regionId: String? = null
) : Serializable
