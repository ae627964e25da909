/*
 * Detail of one registration, wrapped in code and msg: when it was made, its picture URL, the
 * plate and the user.
 */
package com.android.icetech.car_park.basis.inventory.entry.response

import java.io.Serializable

data class FetchRegistrationDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var createTime: String? = null,
        var imageUrl: String? = null,
        var plateNum: String? = null,
        var userName: String? = null
    ) : Serializable
}
