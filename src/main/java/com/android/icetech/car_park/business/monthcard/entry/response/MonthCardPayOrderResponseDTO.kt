/*
 * The reply to a pay order. Its data holds only a qrcodeUrl, which is null when absent.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class MonthCardPayOrderResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var qrcodeUrl: String? = null
    ) : Serializable
}
