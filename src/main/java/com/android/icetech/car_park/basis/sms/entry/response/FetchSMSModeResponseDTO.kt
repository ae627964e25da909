/*
 * Response of the rule list, which SMSModeActivity parses from a JSON string.
 */
package com.android.icetech.car_park.basis.sms.entry.response

import java.io.Serializable

data class FetchSMSModeResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: List<DataBean>? = null
) : Serializable {
    /**
     * isCheck defaults to false and is flipped locally by a show-all tap; id is what
     * SMSModeActivity passes on as MODE_TYPE.
     */
    data class DataBean(
        var id: String? = null,
        var content: String? = null,
        var isCheck: Boolean = false,
        var name: String? = null,
        var ruleUpdateTime: String? = null,
        var ruleUpdateUser: String? = null
    ) : Serializable
}
