/*
 * Fields for saving a VIP type: name, id, discount type and amount, park code, and one
 * RegionChargeBean per region naming its bill type.
 */
package com.android.icetech.car_park.business.vip.entry.request

import java.io.Serializable

data class VIPTypeCompileRequestDTO(
    var discountAmount: String? = null,
    var discountType: String? = null,
    var parkCode: String? = null,
    var regionCharge: List<VIPTypeCompileRequestDTO.RegionChargeBean>? = null,
    var typeName: String? = null,
    var vipTypeId: String? = null
) : Serializable {
    data class RegionChargeBean(
        var billtypeId: String? = null,
        var billtypeName: String? = null,
        var regionCode: String? = null
    ) : Serializable
}
