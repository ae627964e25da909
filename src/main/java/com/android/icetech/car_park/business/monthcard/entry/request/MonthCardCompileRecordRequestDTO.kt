/*
 * Data class of record filters, several of them lists (operation types, pay channels, pay methods)
 * beside single strings and a nullable page; equals and copy cover all ten properties.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

data class MonthCardCompileRecordRequestDTO(
    var cardOpertype: List<String>? = null,
    var cardOwner: String? = null,
    var endTime: String? = null,
    var id: String? = null,
    var page: Int? = null,
    var parkCode: String? = null,
    var payChannel: List<String>? = null,
    var payMethod: List<String>? = null,
    var plateNum: String? = null,
    var startTime: String? = null
) : Serializable
