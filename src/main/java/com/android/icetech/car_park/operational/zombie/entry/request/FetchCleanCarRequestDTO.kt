/*
 * The query for cleared-car records: park, plate, time range, page, and lists of car types and
 * clearing types to filter by, all optional.
 */
package com.android.icetech.car_park.operational.zombie.entry.request

import java.io.Serializable

data class FetchCleanCarRequestDTO(
    var carType: List<String>? = null,
    var cleanType: List<String>? = null,
    var endTime: String? = null,
    var page: Int? = null,
    var parkCode: String? = null,
    var plateNum: String? = null,
    var startTime: String? = null
) : Serializable
