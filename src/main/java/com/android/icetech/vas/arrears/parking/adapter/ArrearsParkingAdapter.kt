/*
 * Shows a park list in a RecyclerView: each element of mList gets one inflated row with the park
 * name and an opened mark. updateData replaces the list but calls no notify method, so the shown
 * rows change only once the adapter is notified. A row click goes to the single listener with the
 * holder's current position.
 */
package com.android.icetech.vas.arrears.parking.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.vas.arrears.entry.response.FetchParkListResponseDTO
import com.ice.im.membership_system.R

/**
 * 欠费车场: one row per park, with a mark on the parks whose recovery is already open (status "1").
 */
class ArrearsParkingAdapter(private val mContext: Context) : RecyclerView.Adapter<ArrearsParkingAdapter.ArrearsParkingHolder>() {

    private var mList: MutableList<FetchParkListResponseDTO.DataBean> = ArrayList()
    /**
     * null until setOnItemClickListener is called; until then the safe call ignores clicks.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun updateData(list: MutableList<FetchParkListResponseDTO.DataBean>) {
        // Keeps the caller's list itself rather than a copy, so later edits to that list show on
        // the next bind.
        this.mList = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArrearsParkingHolder =
        ArrearsParkingHolder(LayoutInflater.from(mContext).inflate(R.layout.item_arrears_parking, parent, false))

    override fun onBindViewHolder(holder: ArrearsParkingHolder, position: Int) {
        val bean = mList[position]
        // A null name shows as an empty title rather than "null".
        holder.parkNameView.text = bean.parkName ?: ""
        // Set in both branches because holders are recycled: a reused holder would otherwise keep
        // the mark of the park it showed before.
        holder.openedView.visibility = if (bean.recoveryStatus == "1") View.VISIBLE else View.GONE
        // adapterPosition is read at click time, so it follows later moves. It can be
        // RecyclerView.NO_POSITION (-1) while an update is pending.
        holder.itemView.setOnClickListener { mOnItemClickListener?.onItemClickListener(it, holder.adapterPosition) }
    }

    class ArrearsParkingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parkNameView: TextView = itemView.findViewById(R.id.tv_park_name)
        val openedView: TextView = itemView.findViewById(R.id.tv_opened)
    }

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }
}
