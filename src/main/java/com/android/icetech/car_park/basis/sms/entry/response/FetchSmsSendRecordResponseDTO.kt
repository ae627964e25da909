/*
 * Response for a page of sent messages; data wraps dataList.
 */
package com.android.icetech.car_park.basis.sms.entry.response

import java.io.Serializable

data class FetchSmsSendRecordResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var dataList: List<DataListBean>? = null
    ) : Serializable {
        /**
         * One sent message as SMSSendRecordAdapter binds it; smsType is a code mapped to text
         * there, and sendTime is formatted there.
         */
        data class DataListBean(
            var smsContent: String? = null,
            var smsType: String? = null,
            var recvPhone: String? = null,
            var plateNum: String? = null,
            var channelName: String? = null,
            var sendTime: String? = null
        ) : Serializable
    }
}
