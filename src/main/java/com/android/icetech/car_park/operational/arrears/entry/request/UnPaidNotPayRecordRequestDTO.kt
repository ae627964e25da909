/*
 * Paged arrears query; ArrearsDeleteRecordVM fills park, plate, status and pageNo and leaves the
 * dates and mendPayType null.
 */
package com.android.icetech.car_park.operational.arrears.entry.request

import java.io.Serializable

data class UnPaidNotPayRecordRequestDTO(
    var endDate: String? = null,
    var mendPayType: List<String>? = null,
    var pageNo: String? = null,
    var parkCode: String? = null,
    var plateNum: String? = null,
    var startDate: String? = null,
    var status: String? = null
) : Serializable
