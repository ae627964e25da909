/*
 * Park code and VIP record id for a send-state request.
 */
package com.android.icetech.car_park.business.vip.entry.request

import java.io.Serializable

data class VIPSendStateRequestDTO(
    var parkCode: String? = null,
    var vipRecordId: String? = null
) : Serializable
