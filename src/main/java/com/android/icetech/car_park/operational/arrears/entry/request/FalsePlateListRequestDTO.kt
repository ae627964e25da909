/*
 * Paged query by park, plate, date range and inandoutType; pageNo is an Int here, while other
 * request beans in this package carry it as a String.
 */
package com.android.icetech.car_park.operational.arrears.entry.request

import java.io.Serializable

data class FalsePlateListRequestDTO(
    var endDate: String? = null,
    var inandoutType: String? = null,
    var pageNo: Int? = null,
    var parkCode: String? = null,
    var plateNum: String? = null,
    var startDate: String? = null
) : Serializable
