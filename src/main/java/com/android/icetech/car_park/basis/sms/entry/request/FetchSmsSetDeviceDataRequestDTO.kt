/*
 * Holds one park's device notice settings: firstInterval, holdInterval, maxCount and recvPhones,
 * all sent as strings.
 */
package com.android.icetech.car_park.basis.sms.entry.request

import java.io.Serializable

data class FetchSmsSetDeviceDataRequestDTO(
    var firstInterval: String? = null,
    var holdInterval: String? = null,
    var maxCount: String? = null,
    var parkId: String? = null,
    var recvPhones: String? = null
) : Serializable
