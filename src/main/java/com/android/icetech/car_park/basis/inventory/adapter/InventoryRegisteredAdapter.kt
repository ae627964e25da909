/*
 * Binds in-park cars to item_inventory_registered, loading each entry picture with Glide. The type
 * set through setType decides, on each bind, whether the check mark shows and whether taps are
 * reported. The tick only reflects each DataBean's isSelect. Nothing here writes isSelect, so
 * moving the tick means changing the data and refreshing the list.
 */
package com.android.icetech.car_park.basis.inventory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.inventory.entry.response.FetchEnterCarListResponseDTO
import com.bumptech.glide.Glide

/**
 * 在场车辆: the cars in the park that match the scanned plate (entry picture, plate, entry time and
 * lane). Type 1 lists the exact matches; type 2 the fuzzy ones, where a tap picks the car the
 * registration is made for and the picked row is ticked.
 */
class InventoryRegisteredAdapter(private val mContext: Context) : RecyclerView.Adapter<InventoryRegisteredAdapter.ViewHolder>() {

    private var mList: List<FetchEnterCarListResponseDTO.DataBean>? = null
    /**
     * Defaults to 1. Any value other than 2 behaves the same: no check mark and no click listener.
     */
    private var type = 1
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setData(list: List<FetchEnterCarListResponseDTO.DataBean>) {
        mList = list
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_inventory_registered, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because binding needs getItemCount above 0, which needs mList set.
        val data = mList!![position]
        holder.plateText.text = DeviceUiHelper.nullToEmpty(data.plateNum)
        holder.enterTimeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.enterTime))
        holder.aisleText.text = DeviceUiHelper.nullToEmpty(data.enterAisleName)
        // The placeholder shows while the picture loads. Glide.with(mContext) ties the request to
        // that context's lifecycle.
        Glide.with(mContext).load(data.enterImgUrl).placeholder(R.drawable.ic_default_image).into(holder.carImage)
        // Only in type 2 are rows selectable, so only then is the check shown and the tap reported
        // with the row's current layoutPosition.
        if (type == 2) {
            holder.checkImage.visibility = View.VISIBLE
            holder.checkImage.setImageResource(if (data.isSelect) R.drawable.ic_check_true else R.drawable.ic_check_false)
            holder.itemView.setOnClickListener {
                mOnItemClickListener?.onItemClickListener(holder.itemView, holder.layoutPosition)
            }
        } else {
            // GONE rather than INVISIBLE, so in type 1 the check takes no room in the row.
            holder.checkImage.visibility = View.GONE
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val carImage: ImageView = view.findViewById(R.id.iv_car)
        val plateText: TextView = view.findViewById(R.id.tv_plate_num)
        val enterTimeText: TextView = view.findViewById(R.id.tv_enter_time)
        val aisleText: TextView = view.findViewById(R.id.tv_aisle)
        val checkImage: ImageView = view.findViewById(R.id.iv_check)
    }
}
