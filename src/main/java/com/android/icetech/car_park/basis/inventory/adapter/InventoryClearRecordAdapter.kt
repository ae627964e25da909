/*
 * Binds inventory clear records to item_inventory_clear_record, three text views per row, and
 * reports a tap on the whole row with that row's current position. setData only stores the list,
 * so the caller refreshes the RecyclerView after it.
 */
package com.android.icetech.car_park.basis.inventory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.inventory.entry.response.FetchInventoryClearRecordResponseDTO

/**
 * 清场记录: the cars cleared from the park by an inventory (plate, when cleared, by whom). A tap opens the record.
 */
class InventoryClearRecordAdapter(private val mContext: Context) : RecyclerView.Adapter<InventoryClearRecordAdapter.ViewHolder>() {

    private var mList: List<FetchInventoryClearRecordResponseDTO.DataBean.RowsBean>? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setData(list: List<FetchInventoryClearRecordResponseDTO.DataBean.RowsBean>) {
        mList = list
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_inventory_clear_record, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because rows are bound only when getItemCount, and so mList, is non-empty.
        val data = mList!![position]
        holder.plateText.text = DeviceUiHelper.nullToEmpty(data.plateNum)
        // createTime must parse as a whole number, which is multiplied by 1000 before
        // DateUtils.formatDateTime. For example, "1700000000" is passed as 1700000000000. A null,
        // blank or non-numeric createTime leaves the field empty rather than failing.
        holder.timeText.text = data.createTime?.toLongOrNull()?.let { DeviceUiHelper.formatDateSlash(DateUtils.formatDateTime(it * 1000)) } ?: ""
        holder.userText.text = DeviceUiHelper.nullToEmpty(data.userName)
        // Set on every bind. layoutPosition is read when the click happens, so it still matches
        // the row after items above it move.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val plateText: TextView = view.findViewById(R.id.tv_plate_num)
        val timeText: TextView = view.findViewById(R.id.tv_time)
        val userText: TextView = view.findViewById(R.id.tv_user_name)
    }
}
