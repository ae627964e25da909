/*
 * Repaints selected keys on top of a stock KeyboardView. After the base class draws, onDraw
 * repaints only the keys whose first code is -10. Each one gets a grey fill stretched 10 dp below
 * the key and a text draw in the key's lower part, using one shared paint.
 */
package com.android.ellerix.base.ui.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet

import androidx.annotation.RequiresApi

import com.android.icetech.parking.R
import app.ui.ResourceUtils

//自定义键盘view
class DIYKeyboardView(context: Context, attrs: AttributeSet) : KeyboardView(context, attrs) {

    /**
     * Reused on every onDraw call, so color, size and alignment set there carry over to the next
     * frame.
     */
    private val paint = Paint()

    init {
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
    }

    @SuppressLint("DrawAllocation")
    @RequiresApi(api = 19)
    override fun onDraw(canvas: Canvas) {
        // The base drawing runs first so the custom fill lands on top of the default key art.
        super.onDraw(canvas)
        //手动画出键盘
        //每个Key表示每个键盘上那个的键位
        val keyboard = this.keyboard
        // Nothing extra is drawn when no keyboard is attached or it has no keys.
        if (keyboard != null) {
            val keys = keyboard.keys
            if (keys != null && keys.size > 0) {

                for (key in keys) {
                    if (key.codes[0] == -10) {
                        //Key中，每一个位置的所有坐标信息都有提供
                        val drawable = context.resources.getDrawable(
                                R.color.color_grey_DDDDDD
                        )
                        val l = key.x
                        val t = key.y
                        val r = key.x + key.width
                        val b = key.y + key.height
                        //这里设置画出键盘的大小
                        //所有这里的高度增加一点
                        drawable.setBounds(l, t, r, b + ResourceUtils.dpToPx(context, 10f).toInt())
                        drawable.draw(canvas)

                        paint.color = context.resources.getColor(R.color.color_blue_007EE6)
                        paint.textSize = ResourceUtils.dpToPx(context, 18f)
                        val rect = Rect(
                                key.x,
                                key.y + ResourceUtils.dpToPx(context, 30f).toInt(),
                                key.x + key.width,
                                key.y + key.height
                        )
                        val fontMetrics = paint.fontMetricsInt
                        // This baseline centers the text vertically in rect. With top=130,
                        // bottom=160 and font metrics top=-20, bottom=5, it is
                        // (160+130-5+20)/2=152.
                        val baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2
                        // This replaces the CENTER alignment from init, and later frames keep
                        // RIGHT.
                        paint.textAlign = Paint.Align.RIGHT
                        canvas.drawText("", rect.centerX().toFloat(), baseline.toFloat(), paint)
                    }

                }
            }
        }
    }
}
