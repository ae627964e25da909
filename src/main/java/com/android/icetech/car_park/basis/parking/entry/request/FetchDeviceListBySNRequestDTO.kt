/*
 * Holds a paged device query for one park and serial number; each field may stay null.
 */
package com.android.icetech.car_park.basis.parking.entry.request

import java.io.Serializable

data class FetchDeviceListBySNRequestDTO(
    var pageNo: Int? = null,
    var pageSize: Int? = null,
    var parkId: String? = null,
    var serialNumber: String? = null
) : Serializable
