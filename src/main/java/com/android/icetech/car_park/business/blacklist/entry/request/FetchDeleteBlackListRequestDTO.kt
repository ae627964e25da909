/*
 * Serializable blackId and parkCode pair, both null by default.
 */
package com.android.icetech.car_park.business.blacklist.entry.request

import java.io.Serializable

data class FetchDeleteBlackListRequestDTO(
    var blackId: String? = null,
    var parkCode: String? = null
) : Serializable
