/*
 * Serializable holder of five optional strings, cardcount among them; each defaults to null, so an
 * empty instance can be built and filled in later.
 */
package com.android.icetech.car_park.basis.space.entry.request

import java.io.Serializable

data class FetchEditSpaceConfigRequestDTO(
    var autoDelete: String? = null,
    var calcSpaceMethod: String? = null,
    var cardcount: String? = null,
    var delOrderCalcSpaceFlag: String? = null,
    var parkCode: String? = null
) : Serializable
