/*
 * Response envelope for refund details: data carries a page of refund rows and the total refunded
 * amount as a string.
 */
package com.android.icetech.car_park.financial.entry.response

import java.io.Serializable

data class FetchRefundDetailResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var rows: List<RowsBean>? = null,
        var totalRefundAmount: String? = null
    ) : Serializable {
        /**
         * detailTime is a non-null Long defaulting to 0, while amounts, codes and trade numbers
         * stay nullable strings; RefundReportFormsAdapter shows seven of these ten fields.
         */
        data class RowsBean(
            var detailTime: Long = 0,
            var orderNum: String? = null,
            var type: String? = null,
            var parkName: String? = null,
            var plateNum: String? = null,
            var refundAmount: String? = null,
            var refundTradeNo: String? = null,
            var refundStatus: String? = null,
            var refundType: String? = null,
            var operAccount: String? = null
        ) : Serializable
    }
}
