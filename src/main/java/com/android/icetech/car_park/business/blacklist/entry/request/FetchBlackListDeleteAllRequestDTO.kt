/*
 * Serializable pair of a blacklistIds string list and a parkCode, both optional.
 */
package com.android.icetech.car_park.business.blacklist.entry.request

import java.io.Serializable

data class FetchBlackListDeleteAllRequestDTO(
    var blacklistIds: List<String>? = null,
    var parkCode: String? = null
) : Serializable
