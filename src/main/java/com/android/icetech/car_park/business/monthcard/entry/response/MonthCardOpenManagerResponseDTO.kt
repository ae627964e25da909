/*
 * A list of opened month cards, each row with owner, plates, regions, product, pay and period
 * fields, plus a local selection mark. All fields except isSelect are nullable and start as null.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class MonthCardOpenManagerResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var dataList: List<DataListBean>? = null
    ) : Serializable {
        /**
         * isSelect is non-null and false by default. As a constructor property it counts in
         * equals, hashCode and copy, so a selected row is not equal to the same row unselected.
         */
        data class DataListBean(
            var cardProperty: String? = null,
            var addAmount: String? = null,
            var addDay: String? = null,
            var buyNum: String? = null,
            var cardId: String? = null,
            var cardOwner: String? = null,
            var cardStatus: String? = null,
            var duration: String? = null,
            var endDate: String? = null,
            var isSelect: Boolean = false,
            var operAccount: String? = null,
            var operTime: String? = null,
            var parkName: String? = null,
            var payChannel: String? = null,
            var payMethod: String? = null,
            var payMoney: String? = null,
            var phone: String? = null,
            var plateNumData: List<PlateNumDataBean>? = null,
            var plotCount: String? = null,
            var productId: String? = null,
            var productName: String? = null,
            var regionData: List<RegionDataBean>? = null,
            var remark: String? = null,
            var spaceNum: String? = null,
            var startDate: String? = null
        ) : Serializable {
            /**
             * Each plate of a row sits in its own bean with one plateNum.
             */
            data class PlateNumDataBean(
                var plateNum: String? = null
            ) : Serializable

            /**
             * Holds one regionName of the row's regions.
             */
            data class RegionDataBean(
                var regionName: String? = null
            ) : Serializable
        }
    }
}
