/*
 * The reply to opening, editing or renewing a card. MonthCardCarApplyVM posts it to
 * fetchSubmitSuccess with its cardId and payTradeNo.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

class MonthCardProcessResponseDTO : Serializable {
    var code: String? = null
    var msg: String? = null
    var data: DataBean? = null

    class DataBean : Serializable {
        var cardId: String? = null
        var payTradeNo: String? = null
    }
}
