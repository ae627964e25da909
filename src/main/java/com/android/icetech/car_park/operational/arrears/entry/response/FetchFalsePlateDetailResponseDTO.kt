/*
 * Envelope for one false-plate alarm, setting the current car's plate and carImage beside
 * relPlateNum and relCarImage of the related car, with channel, entry number and park.
 */
package com.android.icetech.car_park.operational.arrears.entry.response

import java.io.Serializable

data class FetchFalsePlateDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * alarmTime and type are non-null numbers defaulting to 0; the rest stay nullable strings.
     */
    data class DataBean(
        var alarmTime: Long = 0,
        var carImage: String? = null,
        var channelName: String? = null,
        var enterNo: String? = null,
        var parkName: String? = null,
        var plateNum: String? = null,
        var relCarImage: String? = null,
        var relPlateNum: String? = null,
        var type: Int = 0
    ) : Serializable
}
