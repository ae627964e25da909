/*
 * Data class of filters; checkStatus, operType and status are string lists, page is a nullable
 * Int, and the time bounds are strings.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class MonthCardProductRecordRequestDTO(
    var checkStatus: List<String>? = null,
    var endTime: String? = null,
    var operType: List<String>? = null,
    var page: Int? = null,
    var parkCode: String? = null,
    var startTime: String? = null,
    var status: List<String>? = null
) : Serializable
