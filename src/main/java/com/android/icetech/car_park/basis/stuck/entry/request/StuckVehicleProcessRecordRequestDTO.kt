/*
 * Serializable filter for a paged query: a time range, a list of inandoutType strings, Int page
 * number and size, and parkCode, all optional.
 */
package com.android.icetech.car_park.basis.stuck.entry.request

import java.io.Serializable

data class StuckVehicleProcessRecordRequestDTO(
    var endTime: String? = null,
    var inandoutType: List<String>? = null,
    var pageNo: Int? = null,
    var pageSize: Int? = null,
    var parkCode: String? = null,
    var startTime: String? = null
) : Serializable
