/*
 * Fields for saving a VIP car entry: type, validity dates, remark, a vipCheck string, park code
 * and one PlateNumberDataRequestDTO per plate.
 */
package com.android.icetech.car_park.business.vip.entry.request

import java.io.Serializable

data class VIPCarCompileRequestDTO(
    var endDate: String? = null,
    var parkCode: String? = null,
    var plateNumData: List<PlateNumberDataRequestDTO>? = null,
    var remark: String? = null,
    var startDate: String? = null,
    var typeId: String? = null,
    var vipCheck: String? = null,
    var vipId: String? = null
) : Serializable
