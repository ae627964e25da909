/*
 * Holds a paged query for one park's service detail rows, narrowed by moduleType.
 */
package com.android.icetech.car_park.basis.sms.entry.request

import java.io.Serializable

data class FetchSMSServiceDetailRequestDTO(
    var moduleType: String? = null,
    var pageIndex: Int? = null,
    var pageSize: Int? = null,
    var parkId: String? = null
) : Serializable
