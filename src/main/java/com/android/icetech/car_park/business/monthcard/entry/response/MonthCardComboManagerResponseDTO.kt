/*
 * A list of month card products, each with its dates, money, status strings and the names of its
 * regions. Every value is a nullable string or list, so callers handle null before use.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class MonthCardComboManagerResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var dataList: List<DataListBean>? = null
    ) : Serializable {
        /**
         * One product row. Its dates, duration and payMoney stay strings and are not parsed here.
         */
        data class DataListBean(
            var addTime: String? = null,
            var buyWay: String? = null,
            var checkStatus: String? = null,
            var duration: String? = null,
            var endDate: String? = null,
            var operAccount: String? = null,
            var parkName: String? = null,
            var payMoney: String? = null,
            var productName: String? = null,
            var productStatus: String? = null,
            var regionData: List<RegionDataBean>? = null,
            var renewAlscope: String? = null,
            var startDate: String? = null,
            var accountSales: String? = null,
            var addstatusValid: String? = null,
            var cardType: String? = null,
            var renewstatusValid: String? = null
        ) : Serializable {
            /**
             * Wraps a single regionName, so a row's region names are read through regionData.
             */
            data class RegionDataBean(
                var regionName: String? = null
            ) : Serializable
        }
    }
}
