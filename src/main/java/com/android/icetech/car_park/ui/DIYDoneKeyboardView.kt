/*
 * A KeyboardView that paints an overlay on each key whose first code is -10 after the normal key
 * drawing. The overlay is a grey background and a blue "done" label. Because super.onDraw runs
 * first, the overlay covers the stock rendering of those keys. The paint is shared across draws,
 * and its colour and size are reset for each matching key.
 */
package com.android.icetech.car_park.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.RequiresApi
import app.ui.ResourceUtils
import com.android.icetech.car_park.R

class DIYDoneKeyboardView(context: Context, attrs: AttributeSet) : KeyboardView(context, attrs) {
    private val paint = Paint()

    init {
        /* 设置前景色文本居中 */
        paint.textAlign = Paint.Align.CENTER
        /* 设置前景色文本抗锯齿 */
        paint.isAntiAlias = true
    }

    @SuppressLint("DrawAllocation")
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val keyboard = keyboard
        // Nothing is overlaid when there is no keyboard or it has no keys.
        if (null == keyboard) return
        val keys = keyboard.keys
        if (keys == null || keys.size <= 0) return
        val context: Context = this.context
        for (key in keys) { /* 判断当前Key是否是Done */
            if (key.codes[0] == -10) {
                // Loading a colour resource as a drawable gives a shape filled with that colour.
                val drawable = context.resources.getDrawable(R.color.color_grey_DDDDDD)
                val keyLeft = key.x
                val keyTop = key.y
                val keyRight = key.x + key.width
                val keyBottom = key.y + key.height
                // The background runs 10dp past the key's bottom edge.
                drawable.setBounds(keyLeft, keyTop, keyRight, keyBottom + ResourceUtils.dpToPx(context, 10f).toInt())
                drawable.draw(canvas)
                paint.color = context.resources.getColor(R.color.color_blue_007EE6)
                paint.textSize = ResourceUtils.dpToPx(context,18f)
                // The text box starts 30dp below the key's top, so the label sits in the lower
                // part of the key.
                val keyRect = Rect(key.x, key.y + ResourceUtils.dpToPx(context, 30f).toInt(),
                    key.x + key.width, key.y + key.height)
                //计算baseline以使文字居中
                val fontMetrics: Paint.FontMetricsInt = paint.fontMetricsInt
                // This is the box midpoint corrected by the font's vertical midpoint. For a box
                // from 130 to 200 with font top -20 and bottom 5, it gives (330 + 15) / 2 = 172.
                val baseline = (keyRect.bottom + keyRect.top - fontMetrics.bottom - fontMetrics.top) / 2
                // The label is centred on the key's horizontal centre.
                paint.textAlign = Paint.Align.CENTER
                canvas.drawText(ResourceUtils.getString(context, R.string.str_done),
                    keyRect.centerX().toFloat(), baseline.toFloat(), paint)
            }
        }
    }
}
