/*
 * Data class pairing a nullable list of month ids with a park id, both defaulting to null.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class BatchRenewCountCardStatusRequestDTO(
    var monthIds: List<String>? = null,
    var parkId: String? = null
) : Serializable
