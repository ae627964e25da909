package com.android.icetech.base.ui.floating

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs

/**
 * 可拖动的悬浮按钮: a button that can be dragged anywhere inside its parent; a touch that does not
 * move counts as a click.
 */
class DragFloatActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var lastX = 0f
    private var lastY = 0f
    private var dragged = false
    private val touchSlop = 8 * context.resources.displayMetrics.density

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                dragged = false
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY
                if (dragged || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    dragged = true
                    val parentView = parent as? View
                    val maxX = ((parentView?.width ?: width) - width).toFloat()
                    val maxY = ((parentView?.height ?: height) - height).toFloat()
                    x = (x + dx).coerceIn(0f, maxOf(0f, maxX))
                    y = (y + dy).coerceIn(0f, maxOf(0f, maxY))
                    lastX = event.rawX
                    lastY = event.rawY
                }
            }
            MotionEvent.ACTION_UP -> if (!dragged) performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
