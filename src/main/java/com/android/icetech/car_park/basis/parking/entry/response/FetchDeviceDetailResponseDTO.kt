/*
 * Response carrying one device's details: code and msg wrap a single DataBean, which is null when
 * the reply has none.
 */
package com.android.icetech.car_park.basis.parking.entry.response

import java.io.Serializable

data class FetchDeviceDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * Device details as received; every field is nullable, protocolType is the only number, and
     * the times and status stay strings.
     */
    data class DataBean(
        var adder: String? = null,
        var createTime: String? = null,
        var deviceNo: String? = null,
        var endUpdatetime: String? = null,
        var firmwareVersion: String? = null,
        var inandoutName: String? = null,
        var ip: String? = null,
        var parkName: String? = null,
        var productModel: String? = null,
        var protocolType: Int? = null,
        var serialNumber: String? = null,
        var status: String? = null,
        var type: String? = null
    ) : Serializable
}
