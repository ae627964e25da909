/*
 * Request body identifying one visit inside one park by its park code and visit id.
 */
package com.android.icetech.car_park.business.visitor.entry.request

import java.io.Serializable

data class FetchVisitDetailRequestDTO(
    var parkCode: String? = null,
    var visitId: String? = null
) : Serializable
