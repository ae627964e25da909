/*
 * The products of a park, as a bare list of id, name and payMoney. Both view models shown post
 * this reply unchanged.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class MonthCardProductNameResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var payMoney: String? = null,
        var productId: String? = null,
        var productName: String? = null
    ) : Serializable
}
