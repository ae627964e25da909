/*
 * The query for the list of review records: park, start and end time, and page number and size,
 * each optional.
 */
package com.android.icetech.car_park.operational.review.entry.request

import java.io.Serializable

data class ReviewRecordListRequestDTO(
    var endTime: String? = null,
    var pageNo: Int? = null,
    var pageSize: Int? = null,
    var parkCode: String? = null,
    var startTime: String? = null
) : Serializable
