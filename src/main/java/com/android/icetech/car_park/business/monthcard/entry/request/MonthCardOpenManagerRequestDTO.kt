/*
 * Data class of filters; cardIdArr and cardStatus are lists, page is a nullable Int, the rest are
 * strings, and every property defaults to null so an unset filter stays null.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class MonthCardOpenManagerRequestDTO(
    var cardIdArr: List<String>? = null,
    var cardOwner: String? = null,
    var cardStatus: List<String>? = null,
    var endTime: String? = null,
    var page: Int? = null,
    var parkCode: String? = null,
    var parkId: String? = null,
    var plateNum: String? = null,
    var spaceNum: String? = null,
    var startTime: String? = null,
    var xDay: String? = null
) : Serializable
