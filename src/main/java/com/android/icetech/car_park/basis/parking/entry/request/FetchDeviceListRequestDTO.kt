/*
 * Holds the filters of a paged device list query for one park: serial number, lists of device
 * types, statuses and protocol types, offline duration and nonSn, all defaulting to null.
 */
package com.android.icetech.car_park.basis.parking.entry.request

import java.io.Serializable

data class FetchDeviceListRequestDTO(
    var deviceTypes: List<String>? = null,
    var offlineDuration: String? = null,
    var pageNo: Int? = null,
    var pageSize: Int? = null,
    var parkId: String? = null,
    var serialNumber: String? = null,
    var status: List<String>? = null,
    var nonSn: Int? = null,
    var protocolTypes: List<String>? = null
) : Serializable
