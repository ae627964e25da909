/*
 * Filter and paging body for the device alarm list: park, device types, time window and page, each
 * optional.
 */
package com.android.icetech.car_park.basis.alarm.entry.request

import java.io.Serializable

data class DeviceAlarmListRequestDTO(
    var deviceType: List<String>? = null,
    var endTime: String? = null,
    var pageNo: Int? = null,
    var pageSize: Int? = null,
    var parkCode: String? = null,
    var startTime: String? = null
) : Serializable
