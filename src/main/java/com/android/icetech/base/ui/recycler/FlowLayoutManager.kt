/*
 * Each layout pass scraps the attached views and then places every adapter item in rows, shifted
 * up by verticalOffset. Scrolling changes that offset within the content height measured by the
 * last pass and moves the attached children by the same amount.
 */
package com.android.icetech.base.ui.recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * 流式布局: items are placed left to right and wrap to a new row when the next one does not fit;
 * the rows scroll vertically.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    /**
     * Pixels scrolled from the top, held between 0 and the content height minus the visible
     * height.
     */
    private var verticalOffset = 0
    /**
     * Height of all rows from the last layout, measured without scroll or top padding.
     */
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val maxWidth = width - paddingLeft - paddingRight
        var left = paddingLeft
        // Starting above the padding by the scrolled amount keeps the scroll position when the
        // layout runs again.
        var top = paddingTop - verticalOffset
        var rowHeight = 0
        for (position in 0 until itemCount) {
            val child = recycler.getViewForPosition(position)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val childWidth = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin
            val childHeight = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin
            // A row wraps only if it already holds an item, so an item wider than the row gets a
            // row of its own. With maxWidth 300 and an item 80 wide at 250 from the left edge, the
            // item wraps.
            if (left + childWidth > paddingLeft + maxWidth && left > paddingLeft) {
                left = paddingLeft
                top += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(child, left, top, left + childWidth, top + childHeight)
            left += childWidth
            rowHeight = maxOf(rowHeight, childHeight)
        }
        // Adding the offset back undoes the scroll shift. With paddingTop 10, offset 50, last row
        // top 80 and row height 40, the result is 80+40+50-10 = 130.
        contentHeight = top + rowHeight + verticalOffset - paddingTop
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val visible = height - paddingTop - paddingBottom
        val maxOffset = maxOf(0, contentHeight - visible)
        // With an offset of 100, a maximum of 150 and dy 80, the target of 180 is clamped to 150,
        // so 50 is consumed and returned.
        val consumed = (verticalOffset + dy).coerceIn(0, maxOffset) - verticalOffset
        verticalOffset += consumed
        offsetChildrenVertical(-consumed)
        return consumed
    }
}
