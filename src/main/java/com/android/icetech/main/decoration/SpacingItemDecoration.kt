package com.android.icetech.main.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space around the items of a list, in px, by side: "top_decoration", "bottom_decoration",
 * "left_decoration" and "right_decoration" (a side not named gets none).
 */
class SpacingItemDecoration(private val spacing: HashMap<String, Int>) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = spacing["top_decoration"] ?: 0
        outRect.bottom = spacing["bottom_decoration"] ?: 0
        outRect.left = spacing["left_decoration"] ?: 0
        outRect.right = spacing["right_decoration"] ?: 0
    }
}
