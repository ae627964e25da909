/*
 * A KeyboardView that first draws the keyboard in the standard way and then paints over the key
 * whose first code is -10, giving it a grey background and a centered blue search label. All other
 * keys keep the default look. The shared paint gets its alignment and antialiasing once in init,
 * and its color and size on each draw.
 */
package com.android.icetech.aisle_release.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.util.AttributeSet

import com.android.icetech.aisle_release.R
import app.ui.ResourceUtils

import androidx.annotation.RequiresApi

class DIYSearchKeyboardView(context: Context, attrs: AttributeSet) :
        KeyboardView(context, attrs) {
    private val paint: Paint = Paint()

    init {
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val keys = keyboard?.keys
        if(keys != null && keys.size > 0) {
            for (key in keys) {

                // Key code -10 is the search key: grey background with the search label
                if (key.codes[0] == -10){
                    var drawable = getContext().getResources().getDrawable(R.color.color_grey_DDDDDD)
                    // The grey background is drawn 10dp taller than the key itself.
                    drawable.setBounds(key.x,key.y,key.x + key.width,key.y + key.height + ResourceUtils.dpToPx(context,10F).toInt())
                    drawable.draw(canvas)

                    // 设置绘制字体的颜色
                    paint.color = context.resources.getColor(R.color.color_blue_007EE6)
                    paint.textSize = ResourceUtils.dpToPx(context,18F)
                    // The label box starts 30dp below the key top, so the text centers in the
                    // lower part of the key, not the whole key.
                    val rect = Rect(key.x,key.y + ResourceUtils.dpToPx(context,30F).toInt(),key.x + key.width,key.y + key.height)
                    val fontMetrics = paint.fontMetricsInt
                    // Centers the text vertically in the box, since fontMetrics.top is negative.
                    // For a box from 100 to 160 with top -20 and bottom 5, the sum is 260 - 5 + 20
                    // = 275, and integer division by 2 gives a baseline of 137.
                    val baseline = (rect.bottom + rect.top
                            - fontMetrics.bottom - fontMetrics.top) / 2
                    // Text is centered on centerX, so the label sits in the middle of the key.
                    paint.textAlign = Paint.Align.CENTER
                    canvas.drawText(ResourceUtils.getString(context,R.string.str_search), rect.centerX().toFloat(),
                            baseline.toFloat(), paint)
                    continue
                }
            }
        }
    }
}
