/*
 * Response with code, msg and data holding three counts as strings: carRegisterNum, cleanCarNum
 * and registerInNum. Callers parse them to use them as numbers.
 */
package com.android.icetech.car_park.basis.inventory.entry.response

import java.io.Serializable

data class FetchBeforeCleanResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var carRegisterNum: String? = null,
        var cleanCarNum: String? = null,
        var registerInNum: String? = null
    ) : Serializable
}
