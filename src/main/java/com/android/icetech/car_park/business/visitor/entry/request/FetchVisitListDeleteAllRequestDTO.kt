/*
 * Request body naming several visits at once through the visitIds list, scoped to one park, with
 * an onsiteCar value.
 */
package com.android.icetech.car_park.business.visitor.entry.request

import java.io.Serializable

data class FetchVisitListDeleteAllRequestDTO(
    var onsiteCar: String? = null,
    var parkCode: String? = null,
    var visitIds: List<String>? = null
) : Serializable
