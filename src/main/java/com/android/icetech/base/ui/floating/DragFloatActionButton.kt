/*
 * Compares each finger position on screen with the previous one and moves the view by the
 * difference once a drag has begun, clamping it inside the parent. A release with no drag becomes
 * a click.
 */
package com.android.icetech.base.ui.floating

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView

/**
 * A floating button the user can drag within its parent; a touch that does not move is a click.
 */
class DragFloatActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Movement up to this many pixels on both axes still counts as a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a ViewGroup parent there are no bounds to clamp against, so plain ImageView
        // handling applies.
        val parent = parent as? ViewGroup ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Before a drag starts, downX and downY stay fixed, so small moves add up. With a
                // slop of 8, a move of 5 then 4 pixels starts the drag on the second move.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true
                    // The floor of 0 keeps the range valid when the view is larger than the
                    // parent. With a parent 1080 wide and a view 150 wide, x stays within 0..930.
                    x = (x + dx).coerceIn(0f, (parent.width - width).toFloat().coerceAtLeast(0f))
                    y = (y + dy).coerceIn(0f, (parent.height - height).toFloat().coerceAtLeast(0f))
                    // Resetting the reference point makes the next move apply only the new
                    // distance.
                    downX = event.rawX
                    downY = event.rawY
                }
            }
            MotionEvent.ACTION_UP -> if (dragging) return true else performClick()
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
