/*
 * A KeyboardView that paints an overlay on each key whose first code is -10 after the standard
 * drawing. The overlay is a grey fill and a blue "search" label. Drawing on top of super.onDraw
 * hides the default look of those keys. The single Paint has its colour and size set again for
 * every matching key.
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

class DIYSearchKeyboardView(context: Context, attrs: AttributeSet) : KeyboardView(context, attrs) {
    private val paint = Paint()

    init { /* 设置前景色文本居中 */
        paint.textAlign = Paint.Align.CENTER
        /* 设置前景色文本抗锯齿 */
        paint.isAntiAlias = true
    }

    @SuppressLint("DrawAllocation")
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val keyboard = keyboard
        // The overlay is skipped when the keyboard is missing or holds no keys.
        if (null == keyboard) return
        val keys = keyboard.keys
        if (keys == null || keys.size <= 0) return
        val context: Context = this.context
        for (key in keys) { /* 判断当前Key是否是Search */
            if (key.codes[0] == -10) {
                // A colour resource loaded as a drawable paints a solid block of that colour.
                val drawable = context.resources.getDrawable(R.color.color_grey_DDDDDD)
                val keyLeft = key.x
                val keyTop = key.y
                val keyRight = key.x + key.width
                val keyBottom = key.y + key.height
                // The fill extends 10dp below the key's bottom.
                drawable.setBounds(keyLeft, keyTop, keyRight, keyBottom + ResourceUtils.dpToPx(context,10f).toInt())
                drawable.draw(canvas)
                paint.color = context.resources.getColor(R.color.color_blue_007EE6)
                paint.textSize = ResourceUtils.dpToPx(context,18f)
                // The label area begins 30dp under the key's top edge, which pushes the text
                // toward the bottom of the key.
                val keyRect = Rect(key.x, key.y + ResourceUtils.dpToPx(context,30f).toInt(),
                    key.x + key.width, key.y + key.height)
                //计算baseline以使文字居中
                val fontMetrics: Paint.FontMetricsInt = paint.fontMetricsInt
                // The baseline centres the font's top-to-bottom span in the area. With an area
                // from 130 to 200, top -20 and bottom 5, the result is (330 + 15) / 2 = 172 after
                // integer division.
                val baseline = (keyRect.bottom + keyRect.top - fontMetrics.bottom - fontMetrics.top) / 2
                // The text is centred on the rect's centre x.
                paint.textAlign = Paint.Align.CENTER
                canvas.drawText(ResourceUtils.getString(context, R.string.str_search),
                    keyRect.centerX().toFloat(), baseline.toFloat(), paint)
            }
        }
    }


}
