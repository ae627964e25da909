/*
 * Serializable paged filter: a time range, an operateType list, Int page and pageSize, parkCode
 * and plateNum, with every field optional.
 */
package com.android.icetech.car_park.business.blacklist.entry.request

import java.io.Serializable

data class FetchBlackListRequestDTO(
    var endTime: String? = null,
    var operateType: List<String>? = null,
    var page: Int? = null,
    var pageSize: Int? = null,
    var parkCode: String? = null,
    var plateNum: String? = null,
    var startTime: String? = null
) : Serializable
