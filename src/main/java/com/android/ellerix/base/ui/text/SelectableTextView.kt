package com.android.ellerix.base.ui.text

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.appcompat.widget.AppCompatTextView

class SelectableTextView : AppCompatTextView {

    /**
     * Wall-clock time of the last ACTION_DOWN, compared on ACTION_UP.
     */
    private var mLastActionDownTime: Long = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var isClick = false
        when(event?.action){
            MotionEvent.ACTION_DOWN -> {
                mLastActionDownTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE -> {
            }
            MotionEvent.ACTION_UP -> {
                // A release before the long-press timeout counts as a click
                if (System.currentTimeMillis() - mLastActionDownTime < ViewConfiguration.getLongPressTimeout()) {
                    onVisibilityChanged(this, View.GONE)
                    callOnClick()
                    isClick = true
                    val cancel = MotionEvent.obtain(event!!)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    super.onTouchEvent(cancel)
                    cancel.recycle()
                }
            }
        }
        // A short tap returns true and passes super a cancel in place of that
        // release. Other events, including longer presses, still reach super.
        return isClick || super.onTouchEvent(event)
    }
}
