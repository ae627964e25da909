/*
 * Response to a VIP operation record query: a code and a message wrap DataBean.dataList. Each
 * DataListBean is what VIPCarManagerCompileDetailActivity receives as its VIP_DATA extra, which
 * works because every class here is Serializable. Its vipOpertype, sendStatus and discountType are
 * codes that the activity turns into labels through enums.
 */
package com.android.icetech.car_park.business.vip.entry.response

import java.io.Serializable

data class VIPCompileRecordResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var dataList: List<DataListBean>? = null
    ) : Serializable {
        data class DataListBean(
            var operTime: String? = null,
            var operAccount: String? = null,
            var endDate: String? = null,
            var startDate: String? = null,
            var discountAmount: String? = null,
            var discountType: String? = null,
            var vipOpertype: String? = null,
            var typeName: String? = null,
            var phone: String? = null,
            var owner: String? = null,
            var parkName: String? = null,
            var plateNum: String? = null,
            var sendStatus: String? = null,
            var vipRecordId: String? = null
        ) : Serializable
    }
}
