package com.ellerix.android.work_order.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView

/**
 * While the soft keyboard covers part of the window, scrolls [scrollView] so that [editView]
 * stays in sight.
 */
class KeyboardListener(private val editView: View, private val scrollView: ScrollView) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val visible = Rect()
        scrollView.getWindowVisibleDisplayFrame(visible)
        val hidden = scrollView.rootView.height - visible.bottom
        // more than a quarter of the window hidden: the keyboard is up
        if (hidden > scrollView.rootView.height / 4 && editView.hasFocus()) {
            scrollView.post { scrollView.smoothScrollTo(0, editView.bottom) }
        }
    }
}
