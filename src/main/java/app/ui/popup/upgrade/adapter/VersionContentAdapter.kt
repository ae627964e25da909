/*
 * Shows the given remark lines, one text row each. The adapter keeps the very list passed to the
 * constructor, so later changes to it show only after the caller notifies.
 */
package app.ui.popup.upgrade.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R

/**
 * 更新内容: one row per line of the new version's remarks.
 */
class VersionContentAdapter(private val mContext: Context, private val mList: ArrayList<String>) :
    RecyclerView.Adapter<VersionContentAdapter.ContentHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_version_content, parent, false)
        return ContentHolder(view)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        // The line is shown as it stands, with no trimming.
        holder.tvContent.text = mList[position]
    }

    override fun getItemCount(): Int = mList.size

    class ContentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvContent: TextView = view.findViewById(R.id.tv_content)
    }
}
