/*
 * Envelope for a video answer: channel, plate, videoUrl and videoExpire, plus hasMorCamera and
 * isOpenRecovery, all nullable strings, so the two flags arrive as text rather than Booleans.
 */
package com.android.icetech.car_park.operational.arrears.entry.response

import java.io.Serializable

data class FetchChainVideoResponseDTO(
    var code: String? = null,
    var msg: String? = null,
    var data: DataBean? = null
) : Serializable {
    data class DataBean(
        var channelName: String? = null,
        var hasMorCamera: String? = null,
        var isOpenRecovery: String? = null,
        var plateNum: String? = null,
        var videoUrl: String? = null,
        var videoExpire: String? = null
    ) : Serializable
}
