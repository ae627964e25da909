/*
 * Maps device and parking-space display strings to status icons and tidies strings for display.
 * The object also exposes itself through two fields, so Kotlin and Java callers reach the same
 * singleton by either name.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import app.ui.ResourceUtils.getDrawable
import app.ui.ResourceUtils.isNotEmpty
import com.android.icetech.parking.R
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceStateScreenEnum

/**
 * 类描述：设备界面UI工具
 */
object DeviceUiHelper {

    /** Callers reach it as DeviceUiHelper, DeviceUiHelper.instance and, from Java, DeviceUiHelper.Companion. */
    @JvmField
    val Companion: DeviceUiHelper = this

    @JvmField
    val instance: DeviceUiHelper = this

    /**
     * 获取设备状态图标（UI相关）
     */
    fun getDeviceStateDrawable(context: Context, parkName: String): Drawable {
        var drawable: Drawable
        // An empty state falls back to the normal icon. Among non-empty values only the
        // TYPE_NORMAL value gets the normal icon, and every other value, listed or not, gets the
        // error icon.
        if (isNotEmpty(parkName)) {
            if (parkName == DeviceStateScreenEnum.TYPE_NORMAL.deviceState) {
                drawable = getDrawable(context, R.drawable.ic_device_normal)!!
            } else if (parkName == DeviceStateScreenEnum.TYPE_NO_CLIENT.deviceState || parkName == DeviceStateScreenEnum.TYPE_OFFLINE.deviceState) {
                drawable = getDrawable(context, R.drawable.ic_device_error)!!
            } else {
                drawable = getDrawable(context, R.drawable.ic_device_error)!!
            }
        } else {
            drawable = getDrawable(context, R.drawable.ic_device_normal)!!
        }
        return drawable
    }

    /**
     * 获取车位状态图标（UI相关）
     */
    fun getStateDrawable(context: Context, content: String): Drawable {
        var drawable: Drawable
        if (isNotEmpty(content)) {
            // The icon is picked by text length: a two-character text gets ic_state_two_or_three,
            // a four-character one gets ic_state_four, and five or more get ic_state_more. Empty
            // text is treated like the short case.
            drawable = if (content.length <= 3) {
                getDrawable(context, R.drawable.ic_state_two_or_three)!!
            } else if (content.length == 4) {
                getDrawable(context, R.drawable.ic_state_four)!!
            } else {
                getDrawable(context, R.drawable.ic_state_more)!!
            }
        } else {
            drawable = getDrawable(context, R.drawable.ic_state_two_or_three)!!
        }
        return drawable
    }

    /**
     * null转为空字符串（UI显示用）
     */
    fun nullToEmpty(value: String?): String {
        // The literal string "null" also counts as missing, so a value already turned into text
        // from null shows as blank.
        return if (value == null || TextUtils.isEmpty(value) || value == "null") {
            ""
        } else {
            value
        }
    }

    /**
     * 日期格式化（UI显示用）
     * 将 "-" 替换为 "/"
     */
    fun formatDateSlash(inputStr: String): String {
        // Every hyphen is replaced, so "x-y-z" becomes "x/y/z", and empty input gives an empty
        // string.
        return if (isNotEmpty(inputStr)) {
            if (inputStr.contains("-")) {
                inputStr.replace("-", "/")
            } else {
                inputStr
            }
        } else {
            ""
        }
    }
}
