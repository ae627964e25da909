/*
 * Pairs a groupId with a monthId. As a data class, its equality compares both values.
 */
package com.android.icetech.car_park.business.monthcard.entry.response

import java.io.Serializable

data class MonthCardCheckRepeatSelectDTO(
    var groupId: String? = null,
    var monthId: String? = null
) : Serializable
