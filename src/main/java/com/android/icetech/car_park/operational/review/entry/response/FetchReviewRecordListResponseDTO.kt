/*
 * The answer to the review-record query: a code, a message and the records. Each record holds the
 * plate before and after the revision, who made it and when.
 */
package com.android.icetech.car_park.operational.review.entry.response

import java.io.Serializable

data class FetchReviewRecordListResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var image: String? = null,
        var parkName: String? = null,
        var oldPlateNum: String? = null,
        var newPlateNum: String? = null,
        var operAccount: String? = null,
        var createTime: String? = null
    ) : Serializable
}
