package com.android.icetech.base.event

import java.io.Serializable

/**
 * The entry record picked on the plate-matching screen.
 */
class MatchingCarNumberDataDTO : Serializable {
    var carType: String? = null
    var enterTime: String? = null
    var imgUrl: String? = null
    var orderNum: String? = null
    var plateNumber: String? = null
    var type: String? = null
}
