/*
 * Response with one record for a plate: code and msg wrap a nullable DataBean.
 */
package com.android.icetech.car_park.basis.power.entry.response

import java.io.Serializable

data class FetchCarInfoByPlateNumberResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * Times, images and numbers here all come as nullable strings, so readers must null-check or
     * parse them.
     */
    data class DataBean(
        var carType: String? = null,
        var enterTime: String? = null,
        var orderNum: String? = null,
        var parkTime: String? = null,
        var specialCar: String? = null,
        var type: String? = null,
        var currTime: String? = null,
        var enterImage: String? = null,
        var enterNo: String? = null
    ) : Serializable
}
