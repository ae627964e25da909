/*
 * Park code, deleteCheck string and the list of VIP type ids to delete.
 */
package com.android.icetech.car_park.business.vip.entry.request

import java.io.Serializable

data class VIPTypeDeleteRequestDTO(
    var deleteCheck: String? = null,
    var parkCode: String? = null,
    var vipTypeId: List<String>? = null
) : Serializable
