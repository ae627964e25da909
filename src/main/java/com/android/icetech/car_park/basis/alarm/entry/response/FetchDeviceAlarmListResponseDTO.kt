/*
 * Alarm list response: code, msg and one DataBean per alarm. DeviceAlarmAdapter shows six of each
 * bean's fields but not dataCollection or deviceCode.
 */
package com.android.icetech.car_park.basis.alarm.entry.response

import java.io.Serializable

data class FetchDeviceAlarmListResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var dataCollection: String? = null,
        var deviceCode: String? = null,
        var serialNumber: String? = null,
        var parkName: String? = null,
        var deviceType: String? = null,
        var inandoutName: String? = null,
        var alarmContent: String? = null,
        var alarmTime: String? = null
    ) : Serializable
}
