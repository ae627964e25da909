/*
 * Serializable reply with code, msg and one nested DataBean. DataBean carries strings such as
 * freeSpace, inparkNum and totalPark, plus a regionSpace list of RegionSpaceBean, each with its
 * own regionId, regionName, totalSpace and freeSpace. Every field is nullable and defaults to
 * null, counts included.
 */
package com.android.icetech.car_park.basis.space.entry.response

import java.io.Serializable

data class FetchFreeSpaceResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var autoDelete: String? = null,
        var calcSpaceMethod: String? = null,
        var delOrderCalcSpaceFlag: String? = null,
        var freeSpace: String? = null,
        var inparkNum: String? = null,
        var isCardcount: String? = null,
        var regionSpace: List<RegionSpaceBean>? = null,
        var totalPark: String? = null
    ) : Serializable {
        data class RegionSpaceBean(
            var regionId: String? = null,
            var regionName: String? = null,
            var totalSpace: String? = null,
            var freeSpace: String? = null
        ) : Serializable
    }
}
