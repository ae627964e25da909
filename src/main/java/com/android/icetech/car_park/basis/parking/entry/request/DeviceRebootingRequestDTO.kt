/*
 * Query for reboot records by park, handler type, statuses, time window and page. Its fields have
 * the same names and types as DeviceStateRequestDTO's.
 */
package com.android.icetech.car_park.basis.parking.entry.request

import java.io.Serializable

data class DeviceRebootingRequestDTO(
    var endTime: String? = null,
    var handlerType: String? = null,
    var pageNo: Int? = null,
    var pageSize: Int? = null,
    var parkId: String? = null,
    var startTime: String? = null,
    var status: List<String>? = null
) : Serializable
