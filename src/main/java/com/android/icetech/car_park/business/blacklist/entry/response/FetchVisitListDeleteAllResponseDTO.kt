/*
 * Two nullable strings, code and msg, in a serializable data class.
 */
package com.android.icetech.car_park.business.blacklist.entry.response

import java.io.Serializable

data class FetchVisitListDeleteAllResponseDTO(
    var code: String? = null,
    var msg: String? = null
) : Serializable
