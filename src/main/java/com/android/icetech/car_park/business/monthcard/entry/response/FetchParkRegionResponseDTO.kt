/*
 * Regions of a park with a flag. Each region carries a mutable selection mark beside its code and
 * name.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class FetchParkRegionResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var flag: Boolean? = null,
        var regionVos: List<RegionVosBean>? = null
    ) : Serializable {
        /**
         * isSelect is non-null and false by default, and it takes part in equals and copy like the
         * other properties.
         */
        data class RegionVosBean(
            var isSelect: Boolean = false,
            var regionCode: String? = null,
            var regionName: String? = null
        ) : Serializable
    }
}
