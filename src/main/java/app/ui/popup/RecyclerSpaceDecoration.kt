package app.ui.popup

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表间距: the space (px) around each item, by side: "top_decoration", "bottom_decoration",
 * "left_decoration" and "right_decoration"; a side not in the map gets none.
 */
class RecyclerSpaceDecoration(private val spaces: HashMap<String, Int>) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = spaces["top_decoration"] ?: 0
        outRect.bottom = spaces["bottom_decoration"] ?: 0
        outRect.left = spaces["left_decoration"] ?: 0
        outRect.right = spaces["right_decoration"] ?: 0
    }
}
