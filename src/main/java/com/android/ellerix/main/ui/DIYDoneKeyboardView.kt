/*
 * Draws the stock keyboard first, then repaints every key whose first code is -10. Each such key
 * gets a grey fill that reaches 10 dp below the key, and the done string in blue at 18 dp. The
 * text is centred horizontally and sits in the part of the key below its top 30 dp. One Paint
 * object is created in init and reused for every such key on every draw.
 */
package com.android.ellerix.main.ui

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

class DIYDoneKeyboardView(context: Context, attrs: AttributeSet) : KeyboardView(context, attrs) {

    private val paint: Paint

    init {
        paint = Paint()
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
    }

    @SuppressLint("DrawAllocation")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)
        // With no keyboard attached, only the base drawing is done.
        val keyboard = keyboard ?: return
        val keys = keyboard.keys
        if (keys != null && keys.size > 0) {
            for (key in keys) {
                //替换对应的键盘描述图片
                if (key.codes[0] == -10) {
                    val drawable = context.resources.getDrawable(R.color.color_grey_DDDDDD)
                    val dx = key.x
                    val dy = key.y
                    val right = dx + key.width
                    val bottom = dy + key.height

                    // The bottom edge is pushed 10 dp past key.y + key.height, so the grey fill
                    // extends 10 dp below the key's own rectangle.
                    drawable.setBounds(dx, dy, right, bottom + ResourceUtils.instance.dpToPx(context, 10f).toInt())
                    drawable.draw(canvas)

                    paint.color = context.resources.getColor(R.color.color_blue_007EE6)
                    paint.textSize = ResourceUtils.instance.dpToPx(context, 18f)

                    // The text area starts 30 dp below the key top. For example, a key at y=100
                    // with height 150 px, where 30 dp converts to 60 px, gives top 160 and bottom
                    // 250.
                    val keyBounds = Rect(
                            key.x,
                            key.y + ResourceUtils.instance.dpToPx(context, 30f).toInt(),
                            key.x + key.width,
                            key.y + key.height)

                    val fontMetrics = paint.fontMetricsInt
                    // This baseline centres the glyphs vertically in keyBounds. With top 160,
                    // bottom 250, fontMetrics.top -40 and bottom 10, the sum is 410 + 30 = 440,
                    // halved to 220.
                    val baseline = (keyBounds.bottom + keyBounds.top
                            - fontMetrics.bottom - fontMetrics.top) / 2
                    // The shared paint keeps CENTER alignment for later draws, matching the value
                    // set in init.
                    paint.textAlign = Paint.Align.CENTER
                    canvas.drawText(ResourceUtils.instance.getString(context, R.string.str_done),
                            keyBounds.centerX().toFloat(), baseline.toFloat(), paint)

                }
            }
        }
    }

}
