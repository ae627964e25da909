/*
 * Serializable reply: code, msg and a list of DataBean rows. Each row holds nullable strings about
 * one lane, such as aisleCode, aisleName, image and plateNum, plus serialNumber and yuneasyNumber
 * as named. StuckVehicleAdapter reads parkName, aisleName, plateNum, alarmTime and image.
 */
package com.android.icetech.car_park.basis.stuck.entry.response

import java.io.Serializable

data class FetchStuckVehicleResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var aisleCode: String? = null,
        var aisleName: String? = null,
        var aisleType: String? = null,
        var dataCollection: String? = null,
        var image: String? = null,
        var parkCode: String? = null,
        var parkId: String? = null,
        var parkName: String? = null,
        var serialNumber: String? = null,
        var yuneasyNumber: String? = null,
        var plateNum: String? = null,
        var alarmTime: String? = null
    ) : Serializable
}
