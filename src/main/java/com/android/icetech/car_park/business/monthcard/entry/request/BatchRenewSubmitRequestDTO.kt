/*
 * Serializable wrapper around one nullable taskId string, built with no constructor arguments.
 */
package com.android.icetech.car_park.business.monthcard.entry.request

import java.io.Serializable

class BatchRenewSubmitRequestDTO : Serializable {
    var taskId: String? = null
}
