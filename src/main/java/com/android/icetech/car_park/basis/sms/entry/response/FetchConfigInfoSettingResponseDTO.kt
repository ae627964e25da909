/*
 * Response whose data is a plain Boolean, false when not set.
 */
package com.android.icetech.car_park.basis.sms.entry.response

import java.io.Serializable

data class FetchConfigInfoSettingResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: Boolean = false
) : Serializable
