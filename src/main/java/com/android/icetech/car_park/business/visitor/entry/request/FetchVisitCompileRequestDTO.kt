/*
 * Request body holding each editable field of a visit record: host, visitor, plate, reason, time
 * window and entry limits. Every value is a nullable string defaulting to null, so a caller sets
 * only the fields it has and converts numbers and times to text first.
 */
package com.android.icetech.car_park.business.visitor.entry.request

import java.io.Serializable

data class FetchVisitCompileRequestDTO(
    var auto: String? = null,
    var endTime: String? = null,
    var from: String? = null,
    var inoutMore: String? = null,
    var inoutNum: String? = null,
    var masterName: String? = null,
    var masterNum: String? = null,
    var masterPhone: String? = null,
    var parkCode: String? = null,
    var plateNum: String? = null,
    var reason: String? = null,
    var startTime: String? = null,
    var visitId: String? = null,
    var visitName: String? = null,
    var visitPhone: String? = null
) : Serializable
