/*
 * The answer to the plate-review query: a code and a message, and in data the entries the review
 * list shows. Each entry has an orderNum for the revise request and two picture URLs.
 */
package com.android.icetech.car_park.operational.review.entry.response

import java.io.Serializable

data class FetchPlateReviewResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    data class DataBean(
        var dataCollection: String? = null,
        var image: String? = null,
        var orderNum: String? = null,
        var parkCode: String? = null,
        var parkName: String? = null,
        var plateNum: String? = null,
        var smallEnterImage: String? = null,
        var enterTime: String? = null
    ) : Serializable
}
