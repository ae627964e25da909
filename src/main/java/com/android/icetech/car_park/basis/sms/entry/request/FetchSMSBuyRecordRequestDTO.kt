/*
 * Holds a paged query over one park's buy records: pay time range, parts of order number and
 * creator, and a list of pay methods.
 */
package com.android.icetech.car_park.basis.sms.entry.request

import java.io.Serializable

data class FetchSMSBuyRecordRequestDTO(
    var createUserPart: String? = null,
    var maxPayTime: String? = null,
    var minPayTime: String? = null,
    var orderNumPart: String? = null,
    var pageIndex: Int? = null,
    var pageSize: Int? = null,
    var parkId: String? = null,
    var payMethods: List<String>? = null
) : Serializable
