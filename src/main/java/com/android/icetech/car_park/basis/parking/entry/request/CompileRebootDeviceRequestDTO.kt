/*
 * Body of a reboot command: a handler type code and the serial numbers it targets.
 */
package com.android.icetech.car_park.basis.parking.entry.request

import java.io.Serializable

data class CompileRebootDeviceRequestDTO(
    var handlerType: Int? = null,
    var serialNumbers: List<String>? = null
) : Serializable
