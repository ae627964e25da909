/*
 * Optional filter and paging values for a value-card record query; page number and size are held
 * as strings, not numbers.
 */
package com.android.icetech.car_park.business.value_card.entry.request

import java.io.Serializable

data class FetchValueCardRecordRequestDTO(
    var cardOpertypeList: List<String>? = null,
    var endTime: String? = null,
    var nameOrTelNo: String? = null,
    var pageNo: String? = null,
    var pageSize: String? = null,
    var parkCode: String? = null,
    var plateNum: String? = null,
    var startTime: String? = null
) : Serializable
