/*
 * RecyclerView adapter that shows a list of parks by name, one row per entry, and colours the
 * current search keyword inside each name. setEntry swaps in the list and keyword but does not
 * notify the adapter, so the caller has to trigger a refresh afterwards. Row taps are passed to
 * the listener set through setOnItemClickListener, which must be set before any row is tapped.
 */
package app.ui.dialog.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import com.android.icetech.main.entry.response.FetchParkListResponseDTO
import d.c.a.b.r.text.SpanUtils
import com.android.icetech.parking.R
class SearchParkAdapter(private var mContext: Context) : RecyclerView.Adapter<SearchParkAdapter.SearchParkViewHolder>() {

    /**
     * Left unset until setOnItemClickListener is called; a tap before that makes Kotlin throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    private var list: ArrayList<FetchParkListResponseDTO.DataBean> = arrayListOf()
    /**
     * An empty keyword means names are shown without any highlight.
     */
    private var keyboard: String = ""
    override fun getItemCount(): Int = list.size

    class SearchParkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var parkNameView: TextView = itemView.findViewById(R.id.tv_park_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchParkViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_search_park, parent, false)
        return SearchParkViewHolder(view)
    }

    fun setOnItemClickListener(mListener: OnItemClickListener) {
        onItemClickListener = mListener
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here.
     */
    fun setEntry(list: ArrayList<FetchParkListResponseDTO.DataBean>, keyboard: String) {
        this.list = list
        this.keyboard = keyboard
    }

    override fun onBindViewHolder(holder: SearchParkViewHolder, position: Int) {
        // Plain text is set first so rows without a keyword, including recycled views, never keep
        // an earlier highlight.
        holder.parkNameView.text = list[position].parkName.toString()
        if (ResourceUtils.instance.isNotEmpty(keyboard)) {
            // Highlight the search keyword inside the park name
            holder.parkNameView.text = SpanUtils.applyColorSpan(mContext, list[position].parkName, keyboard, R.color.color_blue_007EE6)
        }
        holder.itemView.setOnClickListener {
            // Reads layoutPosition when the click happens rather than capturing the bind position,
            // so the index reflects the current layout.
            onItemClickListener.onItemClick(holder.itemView, holder.layoutPosition)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, holderPosition: Int)
    }
}
