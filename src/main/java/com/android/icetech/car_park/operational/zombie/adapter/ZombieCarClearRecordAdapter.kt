/*
 * Binds cleared-car records to rows of item_zombie_car_clear_record: park, plate, the clearing
 * type turned into a name, entry and clearing times, the operator and the entry picture. Both
 * times pass through millisText, which formats numeric epoch-millisecond values and shows any
 * other text unchanged. setData keeps the caller's list, and the caller notifies the adapter. A
 * tap anywhere on a row reports that row's layout position to the listener.
 */
package com.android.icetech.car_park.operational.zombie.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import com.android.icetech.car_park.operational.zombie.entry.ClearTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.zombie.entry.response.FetchCleanCarResponseDTO
import com.bumptech.glide.Glide

/**
 * 僵尸车清理记录: one row per car cleared from the park, with how it was cleared; a tap opens the order.
 */
class ZombieCarClearRecordAdapter(private val context: Context) : RecyclerView.Adapter<ZombieCarClearRecordAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    /**
     * Empty until setData, then the caller's list itself; the count follows it.
     */
    private var rows: List<FetchCleanCarResponseDTO.DataBean.DataListBean> = ArrayList()
    private var listener: OnItemClickListener? = null

    /** Keeps the caller's list; the caller notifies the adapter. */
    fun setData(list: List<FetchCleanCarResponseDTO.DataBean.DataListBean>) {
        rows = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_zombie_car_clear_record, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.parkName.text = DeviceUiHelper.nullToEmpty(row.parkName)
        holder.plate.text = DeviceUiHelper.nullToEmpty(row.plateNum)
        // cleanType arrives as a string: "2" becomes 2, while null or non-numeric text such as "x"
        // becomes 0 before ClearTypeEnum names it.
        holder.cleanType.text = ClearTypeEnum.getTypeName(row.cleanType?.toIntOrNull() ?: 0)
        // Both times are handled whether they come as epoch milliseconds or as ready text.
        holder.enterTime.text = millisText(row.enterTime)
        holder.clearTime.text = millisText(row.createTime)
        holder.operator.text = DeviceUiHelper.nullToEmpty(row.userName)
        Glide.with(context).load(row.enterImage).error(R.drawable.ic_list_image_error)
            .placeholder(R.drawable.ic_list_image_normal).into(holder.image)
        // The whole row is the target; the position is read at tap time, so it matches the row's
        // current place.
        holder.itemView.setOnClickListener { listener?.onItemClickListener(holder.itemView, holder.layoutPosition) }

    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val parkName: TextView = view.findViewById(R.id.tv_park_name)
        val plate: TextView = view.findViewById(R.id.tv_plate)
        val cleanType: TextView = view.findViewById(R.id.tv_combo_state)
        val enterTime: TextView = view.findViewById(R.id.tv_in_car)
        val clearTime: TextView = view.findViewById(R.id.tv_time)
        val operator: TextView = view.findViewById(R.id.tv_oper_account)
        val image: ImageView = view.findViewById(R.id.iv_plate)
    }

    /** A time the platform gives in epoch milliseconds, as text; other texts are shown as they are. */
    private fun millisText(value: String?): String {
        // Only text that parses as a Long is formatted. Null goes to nullToEmpty, and text with
        // separators, such as a formatted date, fails toLongOrNull and is shown as given.
        val millis = value?.toLongOrNull() ?: return DeviceUiHelper.nullToEmpty(value)
        return DateUtils.formatDateTime(millis)
    }
}
