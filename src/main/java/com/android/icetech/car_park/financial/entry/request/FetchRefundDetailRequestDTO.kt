package com.android.icetech.car_park.financial.entry.request

import d.l.b.u.c_2
import java.io.Serializable

/**
 * Filter body for the refund list query. RefundReportFormsVM fills every field before sending.
 */
class FetchRefundDetailRequestDTO : Serializable {
    @c_2("parkIds")
    var parkIds: List<String>? = null

    @c_2("plateNum")
    var plateNum: String? = null

    @c_2("merchantName")
    var merchantName: String? = null

    @c_2("startTime")
    var startTime: String? = null

    @c_2("endTime")
    var endTime: String? = null

    @c_2("refundTradeNo")
    var refundTradeNo: String? = null

    @c_2("payTradeNo")
    var payTradeNo: String? = null

    @c_2("orderNum")
    var orderNum: String? = null

    @c_2("types")
    var types: List<String>? = null

    @c_2("refundStatus")
    var refundStatus: List<String>? = null

    @c_2("refundTypes")
    var refundTypes: List<String>? = null

    /**
     * Pages count from 1. The view model always overwrites pageNo and always sends pageSize 10.
     */
    @c_2("pageNo")
    var pageNo: Int = 1

    @c_2("pageSize")
    var pageSize: Int = 10
}
