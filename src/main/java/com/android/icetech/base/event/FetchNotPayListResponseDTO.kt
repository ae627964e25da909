/*
 * Holds a plate's unpaid-orders reply: code, msg and data with a count, a total price and the
 * order rows.
 */
package com.android.icetech.base.event

import java.io.Serializable

/**
 * The unpaid orders of a plate, as the platform sends them.
 */
class FetchNotPayListResponseDTO : Serializable {
    var code: String? = null
    var msg: String? = null
    var data: DataBean? = null

    class DataBean : Serializable {
        /**
         * totalNum stays null when absent, while totalPrice defaults to 0.0, so a missing total
         * reads as zero.
         */
        var totalNum: Int? = null
        var totalPrice: Double = 0.0
        var detailList: MutableList<DataListBean>? = null

        class DataListBean : Serializable {
            var id: Long? = null
            var orderNum: String? = null
            var enterTime: Long = 0
            var exitTime: Long = 0
            var totalPrice: Double = 0.0
            var hasMorCamera: String? = null
            var isSelect: Boolean = false
        }
    }
}
