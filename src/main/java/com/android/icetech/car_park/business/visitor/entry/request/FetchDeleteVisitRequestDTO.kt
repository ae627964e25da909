/*
 * Request body naming one visit in one park, plus a deleteCheck value; every field is an optional
 * string.
 */
package com.android.icetech.car_park.business.visitor.entry.request

import java.io.Serializable

data class FetchDeleteVisitRequestDTO(
    var deleteCheck: String? = null,
    var parkCode: String? = null,
    var visitId: String? = null
) : Serializable
