/*
 * Serializable holder of parkCode, parkId, serviceId and an Int serviceType, all nullable.
 */
package com.android.icetech.car_park.business.blacklist.entry.request

import java.io.Serializable

data class FetchSendStateRequestDTO(
    var parkCode: String? = null,
    var parkId: String? = null,
    var serviceId: String? = null,
    var serviceType: Int? = null
) : Serializable
