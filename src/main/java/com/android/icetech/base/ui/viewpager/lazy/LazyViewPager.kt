package com.android.icetech.base.ui.viewpager.lazy

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * 懒加载ViewPager: the pager the record screens page their lists with. Screens may ask for an
 * offscreen limit of 0; the pager keeps the platform minimum of one page on each side.
 */
class LazyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /**
     * The page callbacks screens implement for this pager.
     */
    interface OnPageChangeListener : ViewPager.OnPageChangeListener
}
