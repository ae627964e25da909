/*
 * Serializable reply nesting code, msg and a DataBean whose dataList holds the DataListBean rows
 * that BlackListManagerAdapter binds.
 */
package com.android.icetech.car_park.business.blacklist.entry.response

import java.io.Serializable

data class FetchBlackListResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var dataList: List<DataListBean>? = null
    ) : Serializable {
        /**
         * All fields are nullable strings except carType, a non-null Int defaulting to 0 that the
         * adapter maps through CarTypeDetailEnum, and isSelect, which defaults to false and drives
         * the check icon in delete mode.
         */
        data class DataListBean(
            var operateType: String? = null,
            var createTime: String? = null,
            var parkName: String? = null,
            var blackId: String? = null,
            var carType: Int = 0,
            var exitTime: String? = null,
            var isSelect: Boolean = false,
            var owner: String? = null,
            var plateNum: String? = null,
            var reason: String? = null,
            var sendStatus: String? = null
        ) : Serializable
    }
}
