/*
 * Binds barrier fault rows from BrakeErrorResponseDTO to item_brake_error views. setData swaps in
 * the list, RecyclerView asks for a count and one holder per visible item, and onBindViewHolder
 * fills five text fields and loads the fault picture with Glide. One listener receives taps on the
 * whole item, with the holder's layout position as the index into the list given to setData.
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
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.arrears.entry.response.BrakeErrorResponseDTO
import com.bumptech.glide.Glide

/** 道闸异常: one row per barrier fault, with its picture; a tap opens the picture. */
class BrakeErrorAdapter(private val context: Context) : RecyclerView.Adapter<BrakeErrorAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    /**
     * Starts empty, so nothing is shown until setData stores a list.
     */
    private var rows: List<BrakeErrorResponseDTO.DataBean.RowsBean> = ArrayList()
    private var listener: OnItemClickListener? = null

    /** Keeps the caller's list; the caller notifies the adapter. */
    fun setData(list: List<BrakeErrorResponseDTO.DataBean.RowsBean>) {
        rows = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_brake_error, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.parkName.text = DeviceUiHelper.nullToEmpty(row.parkName)
        holder.plate.text = DeviceUiHelper.nullToEmpty(row.plateNum)
        holder.channel.text = DeviceUiHelper.nullToEmpty(row.channelName)
        // alarmTime is already a string in the row, so it is shown as sent, with no date
        // formatting.
        holder.time.text = DeviceUiHelper.nullToEmpty(row.alarmTime)
        holder.remark.text = DeviceUiHelper.nullToEmpty(row.remark)
        // Glide shows ic_list_image_normal while loading and ic_list_image_error when the load
        // fails, so the image view never stays blank.
        Glide.with(context).load(row.exceptionImage).error(R.drawable.ic_list_image_error)
            .placeholder(R.drawable.ic_list_image_normal).into(holder.image)
        // layoutPosition is read at tap time, so a row moved after binding still reports where it
        // now sits.
        holder.itemView.setOnClickListener { listener?.onItemClickListener(holder.itemView, holder.layoutPosition) }
    }

    /**
     * In this item the view with id iv_plate shows exceptionImage, the fault picture.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val parkName: TextView = view.findViewById(R.id.tv_park_name)
        val plate: TextView = view.findViewById(R.id.tv_plate)
        val channel: TextView = view.findViewById(R.id.tv_aisle)
        val time: TextView = view.findViewById(R.id.tv_time)
        val remark: TextView = view.findViewById(R.id.tv_remark)
        val image: ImageView = view.findViewById(R.id.iv_plate)
    }
}
