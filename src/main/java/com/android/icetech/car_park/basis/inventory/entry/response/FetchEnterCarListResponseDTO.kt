/*
 * In-park cars for a plate. isSelect defaults to false and is what InventoryRegisteredAdapter
 * reads to tick a row when its type is 2.
 */
package com.android.icetech.car_park.basis.inventory.entry.response

import java.io.Serializable

data class FetchEnterCarListResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var isSelect: Boolean = false,
        var orderNum: String? = null,
        var plateNum: String? = null,
        var enterTime: String? = null,
        var enterAisleName: String? = null,
        var enterImgUrl: String? = null
    ) : Serializable
}
