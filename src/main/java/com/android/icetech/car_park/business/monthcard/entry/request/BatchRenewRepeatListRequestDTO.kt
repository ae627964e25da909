/*
 * Data class combining month ids and a park id with pageNo and pageSize paging values, all
 * nullable.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class BatchRenewRepeatListRequestDTO(
    var monthIds: List<String>? = null,
    var pageNo: Int? = null,
    var pageSize: Int? = null,
    var parkId: String? = null
) : Serializable
