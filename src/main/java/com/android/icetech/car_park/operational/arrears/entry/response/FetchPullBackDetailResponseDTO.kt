/*
 * Envelope for one pull-back case: park, plate, channel and entry number, the entry and exit
 * times, and a window from backStartTime to backEndTime. All times are Longs defaulting to 0 and
 * type is an Int.
 */
package com.android.icetech.car_park.operational.arrears.entry.response

import java.io.Serializable

data class FetchPullBackDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var channelName: String? = null,
        var enterTime: Long = 0,
        var exitTime: Long = 0,
        var id: String? = null,
        var parkName: String? = null,
        var plateNum: String? = null,
        var type: Int = 0,
        var backEndTime: Long = 0,
        var backStartTime: Long = 0,
        var enterNo: String? = null
    ) : Serializable
}
