/*
 * Collects small context-based helpers for resources, colors, fonts, density conversion, a
 * permission gate and a loose string match. None holds state of its own; the permission gate reads
 * the park permission level and the app context held elsewhere.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.ui.activity.DeviceInfo
import app.util.log.ToastUtils
import com.android.icetech.parking.R
import com.android.icetech.base.manager.ParkInfoManager

object ResourceUtils {

    /** Callers reach it as ResourceUtils, ResourceUtils.instance, ResourceUtils.getInstance() and, from Java, ResourceUtils.Companion. */
    @JvmField
    val Companion: ResourceUtils = this

    @JvmField
    val instance: ResourceUtils = this

    fun getInstance(): ResourceUtils = this

    fun getFormattedString(context: Context, stringId: Int, formatArgs: Any): String {
        // formatArgs is passed as one format argument, so it fills a single placeholder.
        return context.resources.getString(stringId, formatArgs)
    }

    fun getString(context: Context, messageRes: Int): String {
        return context.resources.getString(messageRes)
    }

    /**
     * 将颜色字符串转换成int值
     *
     * @param colorId 颜色值（形如：#d9d9d9 ）
     * @return 返回int型，若colorId为空则返回0
     */
    fun parseColor(colorId: String): Int {
        // Blank input returns 0 without parsing. Any other text goes to Color.parseColor, which
        // throws IllegalArgumentException for an unknown color string.
        return if (colorId.isBlank() || colorId.isEmpty()) {
            0
        } else {
            Color.parseColor(colorId)
        }
    }

    fun getDimensionPixelSize2(context: Context, colorId: Int): Int {
        return  context.resources.getDimensionPixelSize(colorId)
    }

    fun getColor(context: Context, colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }

    fun getDrawable(context: Context, id: Int): Drawable? {
        return ContextCompat.getDrawable(context, id)
    }

    fun isNotEmpty(content: String?): Boolean {
        return !TextUtils.isEmpty(content)
    }

    /**
     * 获取字体对象
     */
    fun getTypeface(context: Context): Typeface {
        // A new Typeface is created from the asset on every call.
        return Typeface.createFromAsset(context.assets, "fonts/money.TTF")
    }

    fun dpToPx(context: Context, dp: Float): Float {
        val scale = context.resources.displayMetrics.density
        // Adds 0.5 to the scaled value, so 10dp at density 2 gives 20.5.
        return dp * scale + 0.5f
    }

    /**
     * 无权限时提示并返回false
     */
    fun checkPermission(): Boolean {
        val jurisdiction: Int? = ParkInfoManager.instance.jurisdiction
        // Only a permission level of exactly 1 blocks: it shows the no-permission toast and
        // returns false. A null or any other level passes.
        if (jurisdiction != null && jurisdiction == 1) {
            ToastUtils.showToast(
                DeviceInfo.instance.appContext,
                getString(DeviceInfo.instance.appContext, R.string.str_ygt_no_permission)
            )
            return false
        }
        return true
    }

    fun isAlmostEqual(s1: String, s2: String): Boolean {
        val c1 = s2.toCharArray()
        val c2 = s1.toCharArray()
        var count = 0
        // Walks the length of s2, comparing each position with s1 and counting differences. For
        // example, ABCDE against ABXDY has two and returns true, while ABCDE against XYZDE reaches
        // three at index 2 and returns false on the next pass.
        for (i in c1.indices) {
            if (count > 2) {
                return false
            }
            if (c1[i] != c2[i]) {
                ++count
            }
        }
        return count <= 2
    }
}
