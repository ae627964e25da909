/*
 * Envelope for a page of flagged cars, wrapped in rowsList; both FalsePlateAdapter and
 * EnterPullBackAdapter bind its RowsBean, each reading a different subset of its fields.
 */
package com.android.icetech.car_park.operational.arrears.entry.response

import java.io.Serializable

data class FetchFalsePlateListResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var rowsList: List<RowsBean>? = null
    ) : Serializable {
        /**
         * The times and type are non-null with 0 as their default, and EnterPullBackAdapter shows
         * "--" for an enterTime of 0; ids, codes and flags such as hasSon and hasMorCamera stay
         * nullable strings.
         */
        data class RowsBean(
            var carImage: String? = null,
            var createTime: Long = 0,
            var enterImg: String? = null,
            var enterTime: Long = 0,
            var exitImg: String? = null,
            var exitTime: Long = 0,
            var hasMorCamera: String? = null,
            var hasSon: String? = null,
            var id: String? = null,
            var orderNum: String? = null,
            var parkCode: String? = null,
            var parkId: String? = null,
            var parkName: String? = null,
            var plateNum: String? = null,
            var relCarImage: String? = null,
            var serviceStatus: String? = null,
            var type: Int = 0
        ) : Serializable
    }
}
