/*
 * Binds alarm rows to item_device_alarm. setData stores the list, getItemCount reports its size or
 * 0, and onBindViewHolder fills six text views from one DataBean. Missing text shows as empty
 * through nullToEmpty, and the device type is looked up by its code. setData doesn't notify the
 * RecyclerView, so the caller refreshes it after setting data.
 */
package com.android.icetech.car_park.basis.alarm.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.alarm.entry.response.FetchDeviceAlarmListResponseDTO

/**
 * 设备告警列表: one row per alarm (park, device type, serial number, lane, alarm and its time). A tap
 * on the serial number is reported to the screen, which opens the device.
 */
class DeviceAlarmAdapter(private val mContext: Context) : RecyclerView.Adapter<DeviceAlarmAdapter.DeviceAlarmViewHolder>() {

    private var mList: List<FetchDeviceAlarmListResponseDTO.DataBean>? = null

    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onSnClickListener(view: View, position: Int)
    }

    fun setData(list: List<FetchDeviceAlarmListResponseDTO.DataBean>) {
        mList = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceAlarmViewHolder =
        DeviceAlarmViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_alarm, parent, false))

    override fun onBindViewHolder(holder: DeviceAlarmViewHolder, position: Int) {
        // The !! holds because binding only happens when getItemCount is above 0, and that needs
        // mList to be set.
        val data = mList!![position]
        holder.parkNameText.text = DeviceUiHelper.nullToEmpty(data.parkName)
        // A null deviceType becomes the string "null" through toString before the lookup.
        holder.deviceTypeText.text = DeviceCompileTypeScreenEnum.findDeviceTypeByCode(data.deviceType.toString())
        holder.snText.text = DeviceUiHelper.nullToEmpty(data.serialNumber)
        holder.aisleText.text = DeviceUiHelper.nullToEmpty(data.inandoutName)
        holder.alarmContentText.text = DeviceUiHelper.nullToEmpty(data.alarmContent)
        // nullToEmpty runs first, so formatDateSlash always gets a String, empty when the time is
        // missing.
        holder.alarmTimeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.alarmTime))
        // The listener is set again on every bind. layoutPosition is read at click time, so the
        // position reported is the row's current one, and the view passed is the whole row rather
        // than the serial number text.
        holder.snText.setOnClickListener {
            mOnItemClickListener?.onSnClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class DeviceAlarmViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val parkNameText: TextView = view.findViewById(R.id.tv_park_name)
        val deviceTypeText: TextView = view.findViewById(R.id.tv_device_type)
        val snText: TextView = view.findViewById(R.id.tv_sn)
        val aisleText: TextView = view.findViewById(R.id.tv_aisle)
        val alarmContentText: TextView = view.findViewById(R.id.tv_alarm_content)
        val alarmTimeText: TextView = view.findViewById(R.id.tv_alarm_time)
    }
}
