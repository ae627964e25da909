/*
 * Serializable paged filter: a time range, fromList and typeList, merchantName, plateNum, parkCode
 * and an Int pageNo, each optional.
 */
package com.android.icetech.car_park.business.coupon.entry.request

import java.io.Serializable

data class FetchCouponUseRecordRequestDTO(
    var endTime: String? = null,
    var fromList: List<String>? = null,
    var merchantName: String? = null,
    var pageNo: Int? = null,
    var parkCode: String? = null,
    var plateNum: String? = null,
    var startTime: String? = null,
    var typeList: List<String>? = null
) : Serializable
