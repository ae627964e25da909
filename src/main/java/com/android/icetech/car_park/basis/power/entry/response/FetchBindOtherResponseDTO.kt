/*
 * Response whose data carries one qrCodeUrl string; both data and the URL may be null.
 */
package com.android.icetech.car_park.basis.power.entry.response

import java.io.Serializable

data class FetchBindOtherResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var qrCodeUrl: String? = null
    ) : Serializable
}
