/*
 * Serializable holder of six optional strings: blackId, carType, owner, parkCode, plateNum and
 * reason, all null by default.
 */
package com.android.icetech.car_park.business.blacklist.entry.request

import java.io.Serializable

data class FetchBlackListCompileRequestDTO(
    var blackId: String? = null,
    var carType: String? = null,
    var owner: String? = null,
    var parkCode: String? = null,
    var plateNum: String? = null,
    var reason: String? = null
) : Serializable
