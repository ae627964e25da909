/*
 * Carries only a nullable park code for a billing query.
 */
package com.android.icetech.car_park.business.vip.entry.request

import java.io.Serializable

data class VIPBillingRequestDTO(
    var parkCode: String? = null
) : Serializable
