/*
 * Holds the filters and paging for a refund-detail query, which Gson writes under the keys given
 * in each annotation. Every filter defaults to null, and paging starts at page 1 with 10 rows.
 */
package com.android.icetech.car_park.financial.entry.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FetchRefundDetailRequestDTO : Serializable {
    @SerializedName("parkIds")
    var parkIds: List<String>? = null

    @SerializedName("plateNum")
    var plateNum: String? = null

    @SerializedName("merchantName")
    var merchantName: String? = null

    @SerializedName("startTime")
    var startTime: String? = null

    @SerializedName("endTime")
    var endTime: String? = null

    @SerializedName("refundTradeNo")
    var refundTradeNo: String? = null

    @SerializedName("payTradeNo")
    var payTradeNo: String? = null

    @SerializedName("orderNum")
    var orderNum: String? = null

    @SerializedName("types")
    var types: List<String>? = null

    @SerializedName("refundStatus")
    var refundStatus: List<String>? = null

    @SerializedName("refundTypes")
    var refundTypes: List<String>? = null

    /**
     * The view model sets both paging fields on every request, so these defaults only matter for
     * instances built elsewhere.
     */
    @SerializedName("pageNo")
    var pageNo: Int = 1

    @SerializedName("pageSize")
    var pageSize: Int = 10
}
