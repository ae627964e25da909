/*
 * Request body carrying a review outcome and feedback text for one visit in one park, all as
 * optional strings.
 */
package com.android.icetech.car_park.business.visitor.entry.request

import java.io.Serializable

data class FetchVisitCheckRequestDTO(
    var checkStatus: String? = null,
    var feedBack: String? = null,
    var parkCode: String? = null,
    var visitId: String? = null
) : Serializable
