/*
 * Binds FetchStuckVehicleResponseDTO.DataBean rows into item_stuck_vehicle views and hands two
 * taps per row, one on the process text and one on the picture, to a single listener. setData only
 * keeps the list reference, so the caller must notify the adapter afterwards.
 */
package com.android.icetech.car_park.basis.stuck.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.stuck.entry.response.FetchStuckVehicleResponseDTO
import com.bumptech.glide.Glide

/**
 * 滞留车辆: the lanes where a car is held (park, lane, plate, since when, the lane's picture). Its handle button opens the lane's monitor; a tap on the picture shows it large.
 */
class StuckVehicleAdapter(private val mContext: Context) : RecyclerView.Adapter<StuckVehicleAdapter.ViewHolder>() {

    /**
     * Null until setData; getItemCount answers 0 then, so binding never reaches the !! with a null
     * list.
     */
    private var mList: List<FetchStuckVehicleResponseDTO.DataBean>? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        /**
         * Receives the process TextView and the row's layout position read at tap time.
         */
        fun onProcessClickListener(view: View, position: Int)

        fun onBigImageClickListener(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setData(list: List<FetchStuckVehicleResponseDTO.DataBean>) {
        mList = list
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_stuck_vehicle, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mList!![position]
        holder.parkNameText.text = DeviceUiHelper.nullToEmpty(data.parkName)
        holder.aisleText.text = DeviceUiHelper.nullToEmpty(data.aisleName)
        holder.plateText.text = DeviceUiHelper.nullToEmpty(data.plateNum)
        holder.timeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.alarmTime))
        // Each bind replaces the row's listeners, and layoutPosition is read when tapped, so a
        // recycled holder reports its current row.
        holder.processText.setOnClickListener {
            mOnItemClickListener?.onProcessClickListener(holder.processText, holder.layoutPosition)
        }
        // Placeholder while the picture loads, error drawable when it fails; Glide also drops
        // whatever request a recycled ImageView still had.
        Glide.with(mContext).load(data.image).placeholder(R.drawable.ic_list_image_normal)
            .error(R.drawable.ic_list_image_error).into(holder.image)
        holder.image.setOnClickListener {
            mOnItemClickListener?.onBigImageClickListener(holder.image, holder.layoutPosition)
        }
    }

    /**
     * Caches the six child views of item_stuck_vehicle once per inflated row.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val parkNameText: TextView = view.findViewById(R.id.tv_park_name)
        val aisleText: TextView = view.findViewById(R.id.tv_aisle)
        val plateText: TextView = view.findViewById(R.id.tv_plate_num)
        val timeText: TextView = view.findViewById(R.id.tv_time)
        val image: ImageView = view.findViewById(R.id.iv_image)
        val processText: TextView = view.findViewById(R.id.tv_process)
    }
}
