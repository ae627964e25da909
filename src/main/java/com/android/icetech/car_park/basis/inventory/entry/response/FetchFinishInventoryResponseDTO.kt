/*
 * Response of finishing an inventory: code, msg and data with cleanCarNum and parkSpace, both
 * carried as strings.
 */
package com.android.icetech.car_park.basis.inventory.entry.response

import java.io.Serializable

data class FetchFinishInventoryResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var cleanCarNum: String? = null,
        var parkSpace: String? = null
    ) : Serializable
}
