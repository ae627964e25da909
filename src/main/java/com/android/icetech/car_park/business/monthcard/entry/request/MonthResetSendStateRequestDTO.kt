/*
 * Data class of park code, service id and service type, each a nullable string.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class MonthResetSendStateRequestDTO(
    var parkCode: String? = null,
    var serviceId: String? = null,
    var serviceType: String? = null
) : Serializable
