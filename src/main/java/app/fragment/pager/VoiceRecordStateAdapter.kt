package app.fragment.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.car_park.R

/**
 * 通话记录: the voice call records of one tab. The tabs have no call records to hand it yet (the
 * platform serves none), so the list stays empty and the tabs show their exception pages.
 */
class VoiceRecordStateAdapter(private val mContext: Context) : RecyclerView.Adapter<VoiceRecordStateAdapter.ViewHolder>() {

    private val mList: List<String> = emptyList()

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_voice_record, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.contentText.text = mList[position]
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val contentText: TextView = view.findViewById(R.id.tv_content)
    }
}
