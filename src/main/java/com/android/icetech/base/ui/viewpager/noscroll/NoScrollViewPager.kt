package com.android.icetech.base.ui.viewpager.noscroll

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 禁止滑动的ViewPager: pages change only through setCurrentItem (the main screen's tabs), never by
 * a swipe; touches go on to the page's own views.
 */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false

    override fun setCurrentItem(item: Int) {
        // Tab switches jump straight to the page instead of scrolling across the ones between.
        super.setCurrentItem(item, false)
    }
}
