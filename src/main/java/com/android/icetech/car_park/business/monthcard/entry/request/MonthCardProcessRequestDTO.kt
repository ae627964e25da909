/*
 * Mutable holder of card details, with plates as a list of nested PlateNumDataBean objects; counts
 * and money such as buyNum, plotCount and payMoney are kept as strings, not numbers.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

class MonthCardProcessRequestDTO : Serializable {
    var parkCode: String? = null
    var cardId: String? = null
    var cardOwner: String? = null
    var phone: String? = null
    var cardProperty: String? = null
    var plateNumData: List<PlateNumDataBean>? = null
    var productId: String? = null
    var productName: String? = null
    var buyNum: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var plotCount: String? = null
    var payMethod: String? = null
    var payMoney: String? = null
    var remark: String? = null

    /**
     * Each plate is wrapped in its own Serializable object holding one plateNum string, so the
     * list nests objects rather than plain strings.
     */
    class PlateNumDataBean : Serializable {
        var plateNum: String? = null
    }
}
