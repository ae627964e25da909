/*
 * Pairs each communication protocol label with a code, "1" for TYPE_WS and "2" for TYPE_IOT, and
 * converts in both directions through the companion. The values are private and set once when the
 * enum loads. Lookups that miss return "".
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class CommunicationProtocolScreenEnum(private val protocol: String,private val code: String) {

    TYPE_WS(ResourceUtils.instance.getString(DeviceInfo.instance.context, R.string.str_ws), "1"),
    TYPE_IOT(ResourceUtils.instance.getString(DeviceInfo.instance.context, R.string.str_iot), "2");

    companion object {
        /**
         * typeName is compared with the localized label, not with the constant name, so passing
         * "TYPE_WS" returns "".
         */
        fun getCodeByProtocol(typeName: String): String {
            if (typeName == TYPE_WS.protocol) {
                return  TYPE_WS.code
            } else if (typeName == TYPE_IOT.protocol) {
                return TYPE_IOT.code
            }
            return ""
        }

        /**
         * The argument is compared with the codes, so "2" returns TYPE_IOT's label.
         */
        fun getProtocolByCode(protocol: String): String {
            if (protocol == TYPE_WS.code) {
                return TYPE_WS.protocol
            } else if (protocol == TYPE_IOT.code) {
                return TYPE_IOT.protocol
            }
            return ""
        }

    }
}
