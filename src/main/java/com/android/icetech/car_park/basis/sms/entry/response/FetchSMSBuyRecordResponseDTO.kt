/*
 * Response for a page of buy records.
 */
package com.android.icetech.car_park.basis.sms.entry.response

import java.io.Serializable

data class FetchSMSBuyRecordResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    /**
     * A page plus totals: smsCount and totalAmount sit beside dataList, all strings.
     */
    data class DataBean(
        var dataList: List<DataListBean>? = null,
        var smsCount: String? = null,
        var totalAmount: String? = null
    ) : Serializable {
        /**
         * One order row as SMSBuyRecordAdapter binds it; payStatus is carried but not shown there.
         */
        data class DataListBean(
            var orderNum: String? = null,
            var smsCount: String? = null,
            var payAmount: String? = null,
            var payMethod: String? = null,
            var payStatus: String? = null,
            var createUser: String? = null,
            var createTime: String? = null
        ) : Serializable
    }
}
