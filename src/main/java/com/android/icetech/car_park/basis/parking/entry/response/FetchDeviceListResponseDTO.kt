/*
 * Response of a device list query: a code and msg around a list of DataBean rows.
 */
package com.android.icetech.car_park.basis.parking.entry.response

import java.io.Serializable

data class FetchDeviceListResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    /**
     * isSelect and wsRestart default to false and serialNumber to an empty string, so a row built
     * without them has non-null values, unlike the other fields.
     */
    data class DataBean(
        var connectionMode: Int? = null,
        var deviceNo: String? = null,
        var endUpdatetime: String? = null,
        var inandoutName: String? = null,
        var isSelect: Boolean = false,
        var parkName: String? = null,
        var serialNumber: String = "",
        var status: String? = null,
        var type: String? = null,
        var wsRestart: Boolean = false
    ) : Serializable
}
