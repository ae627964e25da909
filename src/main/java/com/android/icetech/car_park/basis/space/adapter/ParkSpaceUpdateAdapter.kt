/*
 * Binds each region in data to a row of item_park_space_update, showing its name, total and free
 * space through DeviceUiHelper.nullToEmpty. data is public and is only read here, so whoever
 * replaces it must notify the adapter. The row and its update text both report to one optional
 * listener, with the row's position at tap time.
 */
package com.android.icetech.car_park.basis.space.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.space.entry.response.FetchFreeSpaceResponseDTO

/**
 * 区域车位: each region of the park with its total and free spaces. A tap on the row opens the
 * region's details, a tap on its update button edits its free spaces.
 */
class ParkSpaceUpdateAdapter(private val mContext: Context) : RecyclerView.Adapter<ParkSpaceUpdateAdapter.ViewHolder>() {

    /**
     * Set from outside; while it is null getItemCount is 0, so the !! in onBindViewHolder is not
     * reached.
     */
    var data: List<FetchFreeSpaceResponseDTO.DataBean.RegionSpaceBean>? = null

    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)

        fun onUpdateSpaceClickListener(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun getItemCount(): Int = data?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_park_space_update, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val region = data!![position]
        holder.nameText.text = DeviceUiHelper.nullToEmpty(region.regionName)
        holder.totalText.text = DeviceUiHelper.nullToEmpty(region.totalSpace)
        holder.freeText.text = DeviceUiHelper.nullToEmpty(region.freeSpace)
        // Listeners are reset on every bind and read layoutPosition when tapped, so a reused row
        // reports its current position, not the one it was bound with.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClickListener(holder.itemView, holder.layoutPosition)
        }
        holder.updateText.setOnClickListener {
            mOnItemClickListener?.onUpdateSpaceClickListener(holder.updateText, holder.layoutPosition)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.tv_region_name)
        val totalText: TextView = view.findViewById(R.id.tv_count_num)
        val freeText: TextView = view.findViewById(R.id.tv_space_num)
        val updateText: TextView = view.findViewById(R.id.tv_update)
    }
}
