/*
 * Data class of paging and filter values; pageNo and pageSize are boxed Ints, so null means unset
 * rather than zero.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class BatchRenewPreviewDetailRequestDTO(
    var cardOwner: String? = null,
    var pageNo: Int? = null,
    var pageSize: Int? = null,
    var plateNum: String? = null,
    var taskId: String? = null
) : Serializable
