/*
 * Holds one park's beforeExpireDays, frequency and sendTime settings, all as strings.
 */
package com.android.icetech.car_park.basis.sms.entry.request

import java.io.Serializable

data class FetchSmsSetMonthDataRequestDTO(
    var beforeExpireDays: String? = null,
    var frequency: String? = null,
    var parkId: String? = null,
    var sendTime: String? = null
) : Serializable
