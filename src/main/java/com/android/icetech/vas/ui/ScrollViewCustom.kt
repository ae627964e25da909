/*
 * Forwards ScrollView's onScrollChanged to a single settable listener; with none set, scrolling
 * works as usual and nothing is reported.
 */
package com.android.icetech.vas.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that reports each scroll step (the offsets before and after) to its listener.
 */
class ScrollViewCustom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    /**
     * Only one listener is kept, and setting another replaces it.
     */
    private var onScrollListener: OnScrollListener? = null

    fun setOnScrollListener(listener: OnScrollListener) {
        onScrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The arguments are reordered: the framework passes the new offsets first and the old ones
        // last. Scrolling from y 0 to y 120 thus calls onScroll(0, 0, 0, 120).
        onScrollListener?.onScroll(oldl, oldt, l, t)
    }

    interface OnScrollListener {
        fun onScroll(startScrollX: Int, startScrollY: Int, endScrollX: Int, endScrollY: Int)
    }
}
