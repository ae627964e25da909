/*
 * Holds a paged query over one park's sent messages: send time range, phone and plate parts, and
 * lists of channel ids, device types and message types.
 */
package com.android.icetech.car_park.basis.sms.entry.request

import java.io.Serializable

data class FetchSmsSendRecordRequestDTO(
    var channelIds: List<String>? = null,
    var deviceTypes: List<String>? = null,
    var maxSendTime: String? = null,
    var minSendTime: String? = null,
    var pageIndex: Int? = null,
    var pageSize: Int? = null,
    var parkId: String? = null,
    var plateNumPart: String? = null,
    var recvPhonePart: String? = null,
    var smsTypes: List<String>? = null
) : Serializable
