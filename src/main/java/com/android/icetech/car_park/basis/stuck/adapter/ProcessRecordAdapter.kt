/*
 * Binds a list of FetchStuckVehicleProcessRecordResponseDTO.DataBean rows into item_process_record
 * views and forwards picture taps to a listener the host registers. setData only stores the list,
 * so the host calls setData and then notifies the adapter itself.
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
import com.android.icetech.car_park.basis.stuck.entry.response.FetchStuckVehicleProcessRecordResponseDTO
import com.bumptech.glide.Glide

/**
 * 处理记录: the held cars that were handled (park, lane, plate, when held, when and by whom handled, the picture). A tap on the picture shows it large.
 */
class ProcessRecordAdapter(private val mContext: Context) : RecyclerView.Adapter<ProcessRecordAdapter.ViewHolder>() {

    /**
     * Null until setData; getItemCount then reports 0, so onBindViewHolder is never asked for a
     * row and its !! cannot meet a null list.
     */
    private var mList: List<FetchStuckVehicleProcessRecordResponseDTO.DataBean>? = null
    /**
     * Optional: with none set, a picture tap does nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {

        fun onBigImageClickListener(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setData(list: List<FetchStuckVehicleProcessRecordResponseDTO.DataBean>) {
        mList = list
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_process_record, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mList!![position]
        holder.parkNameText.text = DeviceUiHelper.nullToEmpty(data.parkName)
        holder.aisleText.text = DeviceUiHelper.nullToEmpty(data.aisleName)
        holder.plateText.text = DeviceUiHelper.nullToEmpty(data.plateNum)
        holder.timeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.alarmTime))
        holder.handlerText.text = DeviceUiHelper.nullToEmpty(data.handler)
        holder.handlerTimeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.handlerTime))
        // Glide shows ic_list_image_normal while loading and ic_list_image_error if the load
        // fails; loading into a recycled ImageView replaces the request it held, so an earlier
        // row's picture does not land in this row.
        Glide.with(mContext).load(data.image).placeholder(R.drawable.ic_list_image_normal)
            .error(R.drawable.ic_list_image_error).into(holder.image)
        // The listener is set again on every bind and reads layoutPosition at tap time, so it
        // reports where the row sits now rather than the position it was bound at.
        holder.image.setOnClickListener {
            mOnItemClickListener?.onBigImageClickListener(holder.image, holder.layoutPosition)
        }
    }

    /**
     * Looks its seven views up once per inflated row, so each bind only sets text, images and
     * listeners.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val parkNameText: TextView = view.findViewById(R.id.tv_park_name)
        val aisleText: TextView = view.findViewById(R.id.tv_aisle)
        val plateText: TextView = view.findViewById(R.id.tv_plate_num)
        val timeText: TextView = view.findViewById(R.id.tv_time)
        val image: ImageView = view.findViewById(R.id.iv_image)
        val handlerText: TextView = view.findViewById(R.id.tv_handler)
        val handlerTimeText: TextView = view.findViewById(R.id.tv_handler_time)
    }
}
