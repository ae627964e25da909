/*
 * Response envelope for one visit: code and msg report the outcome, and data holds the visit's
 * fields, with the auto flag named isAuto here rather than auto as in the edit request.
 */
package com.android.icetech.car_park.business.visitor.entry.response

import java.io.Serializable

data class FetchVisitDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * Times, statuses and counts all arrive as strings, so a caller parses or maps them itself;
     * each field defaults to null.
     */
    data class DataBean(
        var checkStatus: String? = null,
        var checker: String? = null,
        var endTime: String? = null,
        var enterTime: String? = null,
        var inoutMore: String? = null,
        var inoutNum: String? = null,
        var isAuto: String? = null,
        var masterName: String? = null,
        var masterNum: String? = null,
        var masterPhone: String? = null,
        var plateNum: String? = null,
        var reason: String? = null,
        var startTime: String? = null,
        var visitName: String? = null,
        var visitPhone: String? = null,
        var visitStatus: String? = null
    ) : Serializable
}
