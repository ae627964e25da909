package com.android.icetech.base.ui.msg

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 消息角标: a small round red badge that shows a count; screens set its text and visibility. A
 * background given in the layout is kept.
 */
class MsgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        includeFontPadding = false
        val density = context.resources.displayMetrics.density
        minWidth = (16 * density).toInt()
        minHeight = (16 * density).toInt()
        if (background == null) {
            setTextColor(Color.WHITE)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#F5222D"))
                cornerRadius = 8 * density
            }
            val padding = (4 * density).toInt()
            setPadding(padding, 0, padding, 0)
        }
    }
}
