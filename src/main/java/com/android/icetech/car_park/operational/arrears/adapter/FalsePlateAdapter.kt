/*
 * Binds FetchFalsePlateListResponseDTO rows, the same row type that EnterPullBackAdapter uses, to
 * item_false_plate views. Each bind fills park, plate and car type, loads enterImg and exitImg
 * into two image views, and wires five click handlers that all call the one listener with the item
 * view and the holder's layout position. The listener tells the actions apart only by which method
 * fires, then indexes the list it passed to setData.
 */
package com.android.icetech.car_park.operational.arrears.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.arrears.entry.response.FetchFalsePlateListResponseDTO
import com.bumptech.glide.Glide

/**
 * 套牌车: one row per plate seen in two places, with the current and the related car's pictures,
 * a help note, and the order's details.
 */
class FalsePlateAdapter(private val context: Context) : RecyclerView.Adapter<FalsePlateAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
        fun onHelpClickListener(view: View, position: Int)
        fun onCarInfoClickListener(view: View, position: Int)
        fun onEnterImageClickListener(view: View, position: Int)
        fun onExitImageClickListener(view: View, position: Int)
    }

    /**
     * Starts empty, so getItemCount is zero until setData.
     */
    private var rows: List<FetchFalsePlateListResponseDTO.DataBean.RowsBean> = ArrayList()
    private var listener: OnItemClickListener? = null

    /** Keeps the caller's list; the caller notifies the adapter. */
    fun setData(list: List<FetchFalsePlateListResponseDTO.DataBean.RowsBean>) {
        rows = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_false_plate, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.parkName.text = DeviceUiHelper.nullToEmpty(row.parkName)
        holder.plate.text = DeviceUiHelper.nullToEmpty(row.plateNum)
        // type is an Int in this row, and the shown text comes from CarTypeEnum.
        holder.carType.text = CarTypeEnum.selectCarType(row.type)
        // Both pictures share the same placeholder and error drawables, so a failed or missing
        // enterImg leaves the error picture rather than an empty view.
        Glide.with(context).load(row.enterImg).error(R.drawable.ic_list_image_error)
            .placeholder(R.drawable.ic_list_image_normal).into(holder.enterImage)
        // exitImg fills the second image view, iv_plate2, whose taps reach
        // onExitImageClickListener.
        Glide.with(context).load(row.exitImg).error(R.drawable.ic_list_image_error)
            .placeholder(R.drawable.ic_list_image_normal).into(holder.exitImage)
        // Taps on help, carInfo and the two pictures go to their own handlers, not to this item
        // handler.
        holder.itemView.setOnClickListener { listener?.onItemClickListener(holder.itemView, holder.layoutPosition) }
        holder.help.setOnClickListener { listener?.onHelpClickListener(holder.itemView, holder.layoutPosition) }
        holder.carInfo.setOnClickListener { listener?.onCarInfoClickListener(holder.itemView, holder.layoutPosition) }
        holder.enterImage.setOnClickListener { listener?.onEnterImageClickListener(holder.itemView, holder.layoutPosition) }
        holder.exitImage.setOnClickListener { listener?.onExitImageClickListener(holder.itemView, holder.layoutPosition) }
    }

    /**
     * Unlike the pull-back item, this one has no review or video view and no entry time text.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val parkName: TextView = view.findViewById(R.id.tv_park_name)
        val carType: TextView = view.findViewById(R.id.tv_combo_state)
        val plate: TextView = view.findViewById(R.id.tv_plate)
        val enterImage: ImageView = view.findViewById(R.id.iv_plate)
        val exitImage: ImageView = view.findViewById(R.id.iv_plate2)
        val help: ImageView = view.findViewById(R.id.iv_help)
        val carInfo: TextView = view.findViewById(R.id.tv_car_info)
    }
}
