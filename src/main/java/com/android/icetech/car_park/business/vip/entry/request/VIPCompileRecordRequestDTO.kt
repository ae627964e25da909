/*
 * Filters and page for a VIP operation record query, with operation types given as a list of
 * strings.
 */
package com.android.icetech.car_park.business.vip.entry.request

import java.io.Serializable

data class VIPCompileRecordRequestDTO(
    var endTime: String? = null,
    var ownerOrphone: String? = null,
    var page: Int? = null,
    var parkCode: String? = null,
    var plateNum: String? = null,
    var startTime: String? = null,
    var vipOpertype: List<String>? = null
) : Serializable
