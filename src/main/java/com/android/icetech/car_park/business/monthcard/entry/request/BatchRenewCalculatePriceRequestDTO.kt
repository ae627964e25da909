/*
 * Mutable Serializable holder of six nullable string fields, from taskId to dayPrice, with no
 * checks beyond the null defaults.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

class BatchRenewCalculatePriceRequestDTO : Serializable {
    var taskId: String? = null
    var renewMethod: String? = null
    var chargeType: String? = null
    var productId: String? = null
    var endTime: String? = null
    var dayPrice: String? = null
}
