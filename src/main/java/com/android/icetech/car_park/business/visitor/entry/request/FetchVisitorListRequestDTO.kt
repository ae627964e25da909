/*
 * Paged filter for a visitor list: page and pageSize are Ints, while checkStatus, from and
 * visitStatus are string lists, so several values of each can be sent together.
 */
package com.android.icetech.car_park.business.visitor.entry.request

import java.io.Serializable

data class FetchVisitorListRequestDTO(
    var checkStatus: List<String>? = null,
    var endTime: String? = null,
    var from: List<String>? = null,
    var page: Int? = null,
    var pageSize: Int? = null,
    var parkCode: String? = null,
    var plateNum: String? = null,
    var startTime: String? = null,
    var visitStatus: List<String>? = null
) : Serializable
