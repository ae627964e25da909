/*
 * Translates gate-lift results between display text and the codes "0", "1" and "2", in both
 * directions. Labels are fetched from string resources when the enum first loads. Both fields are
 * private, so the companion lookups are the only way to read them. Unknown input in either
 * direction yields an empty string.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class OpenBrakeStateScreenEnum constructor(private val state: String, private val code: String) {
    //    '抬杆状态 0 为无客户端 1 为闸机抬杆成功 2 为闸机抬杆失败'
    TYPE_OPEN_BRAKE_SUCCESS(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_base_cut_off_success), "1"),
    TYPE_OPEN_BRAKE_ERROR(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_base_cut_off_error), "2"),
    /**
     * This constant reuses TYPE_OPEN_BRAKE_ERROR's resource, so the two labels are equal.
     * findCodeByType therefore returns "2" for that text, never "0", while findStateByCode("0")
     * still yields the shared failure text.
     */
    TYPE_OPEN_BRAKE_NO_CLIENT_ERROR(ResourceUtils.instance.getString(DeviceInfo.instance.getAppContext(), R.string.str_base_cut_off_error), "0");

    companion object {
        fun findCodeByType(typeName: String): String {
            return when (typeName) {
                TYPE_OPEN_BRAKE_SUCCESS.state -> {
                    TYPE_OPEN_BRAKE_SUCCESS.code
                }
                TYPE_OPEN_BRAKE_ERROR.state -> {
                    TYPE_OPEN_BRAKE_ERROR.code
                }
                TYPE_OPEN_BRAKE_NO_CLIENT_ERROR.state -> {
                    TYPE_OPEN_BRAKE_NO_CLIENT_ERROR.code
                }
                else -> {
                    ""
                }
            }
        }

        fun findStateByCode(code: String): String {
            return when (code) {
                TYPE_OPEN_BRAKE_SUCCESS.code -> {
                    TYPE_OPEN_BRAKE_SUCCESS.state
                }
                TYPE_OPEN_BRAKE_ERROR.code -> {
                    TYPE_OPEN_BRAKE_ERROR.state
                }
                TYPE_OPEN_BRAKE_NO_CLIENT_ERROR.code -> {
                    TYPE_OPEN_BRAKE_NO_CLIENT_ERROR.state
                }
                else -> {
                    ""
                }
            }
        }
    }
}
