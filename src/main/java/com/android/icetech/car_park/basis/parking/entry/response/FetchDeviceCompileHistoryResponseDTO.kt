/*
 * Response of the history query sent by DeviceNormalFragment, which shows data only when code is
 * "200" and the list is non-empty.
 */
package com.android.icetech.car_park.basis.parking.entry.response

import java.io.Serializable

data class FetchDeviceCompileHistoryResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    /**
     * One history row: device, park, inandoutName, type, start and end time and operAccount, all
     * nullable strings.
     */
    data class DataBean(
        var serialNumber: String? = null,
        var parkName: String? = null,
        var inandoutName: String? = null,
        var type: String? = null,
        var startTime: String? = null,
        var endTime: String? = null,
        var operAccount: String? = null
    ) : Serializable
}
