/*
 * Watches this WebView's own scrolling and tells one registered listener, after every scroll
 * change, whether the page sits at the bottom, at the top, or somewhere between.
 */
package com.android.ellerix.base.ui.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import kotlin.math.abs

class CustomWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    /**
     * setOnScrollChangeListener must run before the first scroll reaches onScrollChanged, because
     * every branch dereferences this with !!.
     */
    private var mOnScrollChangeListener: OnScrollChangeListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        when {
            // contentHeight is scaled to screen pixels and compared with the visible bottom edge,
            // within 1 pixel; e.g. 1000 × 2.0 = 2000 against height 800 + scrollY 1200 = 2000
            // means bottom. This is tested first, so a page that fits the view at scrollY 0
            // reports bottom, not top.
            abs(contentHeight * scale - (height + scrollY)) < 1 -> {
                mOnScrollChangeListener!!.onScrollToBottom(l, t, oldl, oldt)
            }
            scrollY == 0 -> {
                mOnScrollChangeListener!!.onScrollToTop(l, t, oldl, oldt)
            }
            else -> {
                mOnScrollChangeListener!!.onScrolling(l, t, oldl, oldt)
            }
        }
    }

    fun setOnScrollChangeListener(listener: OnScrollChangeListener) {
        mOnScrollChangeListener = listener
    }


    interface OnScrollChangeListener {
        fun onScrollToTop(l: Int, t: Int, oldl: Int, oldt: Int)

        fun onScrollToBottom(l: Int, t: Int, oldl: Int, oldt: Int)

        fun onScrolling(l: Int, t: Int, oldl: Int, oldt: Int)
    }


}
