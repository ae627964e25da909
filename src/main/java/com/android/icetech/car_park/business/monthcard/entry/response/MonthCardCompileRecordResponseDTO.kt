/*
 * A list of month card records, one row per record with its owner, plates, money, pay and refund
 * fields, times and send status. Every field is nullable, and every value is a string, numbers and
 * times included, so a row needs parsing before any sum or sort. Rows are data classes, so two
 * rows with the same values are equal.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class MonthCardCompileRecordResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * data wraps the list, so both data and dataList need a null check before the rows are read.
     */
    data class DataBean(
        var dataList: List<DataListBean>? = null
    ) : Serializable {
        /**
         * A record carries plates two ways, plateList and plateNum, and either can be null.
         * regionData lists its region names.
         */
        data class DataListBean(
            var addAmount: String? = null,
            var addDay: String? = null,
            var afterEndTime: String? = null,
            var afterStartTime: String? = null,
            var buyNum: String? = null,
            var cardOpertype: String? = null,
            var cardOwner: String? = null,
            var cardProperty: String? = null,
            var cardRecordId: String? = null,
            var cardstopEnd: String? = null,
            var cardstopRealyend: String? = null,
            var cardstopStart: String? = null,
            var dailyFee: String? = null,
            var duration: String? = null,
            var endDate: String? = null,
            var operAccount: String? = null,
            var operTime: String? = null,
            var outTradeNo: String? = null,
            var parkName: String? = null,
            var payChannel: String? = null,
            var payMethod: String? = null,
            var payMoney: String? = null,
            var phone: String? = null,
            var plateList: List<String>? = null,
            var plateNum: String? = null,
            var plotCount: String? = null,
            var proPayMoney: String? = null,
            var productId: String? = null,
            var productName: String? = null,
            var refund: String? = null,
            var refundMethod: String? = null,
            var refundNo: String? = null,
            var refundStatus: String? = null,
            var regionData: List<RegionDataBean>? = null,
            var remark: String? = null,
            var renewDays: String? = null,
            var sendStatus: String? = null,
            var startDate: String? = null
        ) : Serializable {
            // Holds one regionName for a record's regionData list.
            data class RegionDataBean(
                var regionName: String? = null
            ) : Serializable
        }
    }
}
