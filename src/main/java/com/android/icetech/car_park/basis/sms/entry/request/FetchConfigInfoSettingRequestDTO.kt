/*
 * Holds a park id and three enable flags, device, month and vip, as nullable strings.
 */
package com.android.icetech.car_park.basis.sms.entry.request

import java.io.Serializable

data class FetchConfigInfoSettingRequestDTO(
    var deviceEnableFlag: String? = null,
    var monthEnableFlag: String? = null,
    var parkId: String? = null,
    var vipEnableFlag: String? = null
) : Serializable
