/*
 * A check reply whose code is an Int, unlike the String codes of the other replies here.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class MonthCardProductCheckResponseDTO(
    var code: Int? = null,
    var msg: String? = null
) : Serializable
