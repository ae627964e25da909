/*
 * Mutable holder of code, message and a nested data object whose only field is sumPrice, a string.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

class FetchBatchRenewCalculatePriceResponseDTO : Serializable {
    var code: String? = null
    var msg: String? = null
    var data: DataBean? = null

    class DataBean : Serializable {
        var sumPrice: String? = null
    }
}
