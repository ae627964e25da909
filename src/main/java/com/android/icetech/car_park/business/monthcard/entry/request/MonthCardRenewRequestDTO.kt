/*
 * Mutable holder of renewal values; buyNum, the dates and payMoney are strings, so producing any
 * number or date format is left to whoever fills them.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

class MonthCardRenewRequestDTO : Serializable {
    var parkCode: String? = null
    var cardId: String? = null
    var productId: String? = null
    var productName: String? = null
    var buyNum: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var payMethod: String? = null
    var payMoney: String? = null
    var remark: String? = null
}
