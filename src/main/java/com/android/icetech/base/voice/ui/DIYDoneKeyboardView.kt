/*
 * Extends the stock KeyboardView to paint extra decoration over the normal key rendering. After
 * the base class draws, onDraw scans the current keyboard's keys. For each key whose first code is
 * -10, it fills a rectangle from the key's top to 10dp below its bottom and draws the done label
 * in blue at 18dp inside the key's lower area. One Paint is created once and shared by all draws.
 */
package com.android.icetech.base.voice.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.RequiresApi
import com.android.icetech.parking.R
import app.ui.ResourceUtils

/**
 * 自定义键盘
 */
class DIYDoneKeyboardView(context: Context, attrs: AttributeSet) : KeyboardView(context, attrs) {
    /**
     * Reused for every label, so drawing a frame does not allocate a new Paint.
     */
    private val paint = Paint()

    init {
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // The base class draws the keys first, so the fill and label below land on top of them.
        super.onDraw(canvas)
        val keyboard = keyboard
        if (keyboard != null) {
            // 获取键盘上的按键
            val keys = keyboard.keys
            if (keys != null && keys.size > 0) {
                for (key in keys) {
                    when (key.codes[0]) {
                        -10 -> {
                            val drawable = context.resources.getDrawable(
                                R.color.color_grey_DDDDDD
                            )
                            // x becomes the key's right edge, and the fill's bottom sits 10dp
                            // below the key: a key at y=100 with height 80, where 10dp is 30px,
                            // gives bottom 210.
                            var x = key.x
                            val y = key.y
                            x += key.width
                            val top = key.height + y
                            val bottom = top + ResourceUtils.instance.dpToPx(context, 10f).toInt()
                            drawable.setBounds(key.x, y, x, bottom)
                            drawable.draw(canvas)
                            paint.color = context.resources.getColor(
                                R.color.color_blue_007EE6
                            )

                            paint.textSize = ResourceUtils.instance.dpToPx(context, 18f)

                            // The label area runs from 30dp below the key's top down to its
                            // bottom, so the text is centred in the lower part of the key.
                            val rect = Rect(
                                key.x,
                                key.y + ResourceUtils.instance.dpToPx(context, 30f).toInt(),
                                key.x + key.width,
                                key.y + key.height
                            )
                            val fontMetrics = paint.fontMetricsInt
                            // 文字在区域内垂直居中的基线
                            val baseline = (rect.bottom + rect.top - fontMetrics.bottom
                                    - fontMetrics.top) / 2
                            // With CENTER alignment the text is centred on the key's horizontal centre.
                            // The shared paint keeps the CENTER alignment set in init.
                            paint.textAlign = Paint.Align.CENTER
                            canvas.drawText(
                                ResourceUtils.instance.getString(context,
                                    R.string.str_done), rect.centerX()
                                    .toFloat(), baseline.toFloat(), paint)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }
}
