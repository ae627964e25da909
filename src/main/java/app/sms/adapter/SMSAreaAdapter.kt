/*
 * Shows the lanes handed to setData as chip rows. setData only stores the reference and raises no
 * change notice, so the caller refreshes the list after it. A change to isCheck likewise needs a
 * rebind before the chip's colours change. Taps reach the listener set by setOnItemClickListener,
 * which may be absent.
 */
package app.sms.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.R2
import app.ui.ResourceUtils
import com.android.icetech.base.scan.entry.response.FetchAisleListResponseDTO

/**
 * 通道筛选: the park's lanes as chips; a chip is drawn selected while its lane's isCheck is set. A
 * tap is reported to the filter popup, which toggles the lane.
 */
class SMSAreaAdapter(private val mContext: Context) : RecyclerView.Adapter<SMSAreaAdapter.ViewHolder>() {

    private var mList: List<FetchAisleListResponseDTO.DataBean>? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setData(list: List<FetchAisleListResponseDTO.DataBean>) {
        mList = list
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R2.layout.item_sms_area, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Bind runs only while getItemCount is above zero, which needs setData to have run, so the
        // list is not null here.
        val data = mList!![position]
        holder.nameText.text = data.aisleName
        // Both branches set the colour and the background, so a recycled chip never keeps the
        // other state's look.
        if (data.isCheck) {
            holder.nameText.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_white_FFFFFF))
            holder.nameText.setBackgroundResource(R2.drawable.ic_screen_btn_select)
        } else {
            holder.nameText.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
            holder.nameText.setBackgroundResource(R2.drawable.ic_screen_btn_un_select)
        }
        holder.itemView.setOnClickListener {
            // layoutPosition is read at tap time, not the position bound here, so it stays right
            // after rows move. With no listener set, the tap does nothing.
            mOnItemClickListener?.onItemClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R2.id.tv_name)
    }
}
