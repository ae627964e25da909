/*
 * Body that finishes a park's inventory, with a type given as a string.
 */
package com.android.icetech.car_park.basis.inventory.entry.request

import java.io.Serializable

data class FetchFinishInventoryRequestDTO(
    var parkCode: String? = null,
    var type: String? = null
) : Serializable
