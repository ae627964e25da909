/*
 * Rebuilds a rounded-rectangle clip path from the current size on every draw, so a resized view is
 * clipped correctly.
 */
package com.android.icetech.base.ui.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆角图片: an image clipped to rounded corners (6dp).
 */
class RoundCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 6dp in pixels. At density 3 that is 18px.
     */
    private val radius = 6 * context.resources.displayMetrics.density
    private val clipPath = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        // Save and restore confine the clip to the image, so drawing after this view is not
        // clipped.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
