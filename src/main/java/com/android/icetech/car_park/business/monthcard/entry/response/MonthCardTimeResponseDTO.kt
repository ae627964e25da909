/*
 * The period a product gives from a start date, as MonthCardCarApplyVM.requestCardTime receives
 * it. All four values are strings.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

class MonthCardTimeResponseDTO : Serializable {
    var code: String? = null
    var msg: String? = null
    var data: DataBean? = null

    class DataBean : Serializable {
        var startTime: String? = null
        var endTime: String? = null
        var startDate: String? = null
        var endDate: String? = null
    }
}
