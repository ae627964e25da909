/*
 * Binds device state records to item_device_state, filling all seven fields including the end
 * time. Rows have no click listener. DeviceStateRebootingAdapter uses the same layout and DataBean
 * type but hides the end time. setData only stores the list, so the caller refreshes the
 * RecyclerView after it.
 */
package com.android.icetech.car_park.basis.parking.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceCompileHistoryResponseDTO

/**
 * 重启记录: the reboots that ended (back online, or still offline), with the time each ended.
 */
class DeviceStateOfflineAdapter(private val mContext: Context) : RecyclerView.Adapter<DeviceStateOfflineAdapter.ViewHolder>() {

    private var mList: List<FetchDeviceCompileHistoryResponseDTO.DataBean>? = null

    fun setData(list: List<FetchDeviceCompileHistoryResponseDTO.DataBean>) {
        mList = list
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_state, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because binding needs getItemCount above 0, which needs mList set.
        val data = mList!![position]
        holder.snText.text = DeviceUiHelper.nullToEmpty(data.serialNumber)
        holder.parkNameText.text = DeviceUiHelper.nullToEmpty(data.parkName)
        holder.aisleText.text = DeviceUiHelper.nullToEmpty(data.inandoutName)
        // A null type becomes the string "null" through toString before the lookup.
        holder.deviceTypeText.text = DeviceCompileTypeScreenEnum.findDeviceTypeByCode(data.type.toString())
        // nullToEmpty runs before formatDateSlash, so a missing time reaches it as an empty
        // string.
        holder.startTimeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.startTime))
        // This adapter never changes endTimeText's visibility, so the end time shows however the
        // layout declares it.
        holder.endTimeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.endTime))
        holder.operatorText.text = DeviceUiHelper.nullToEmpty(data.operAccount)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val snText: TextView = view.findViewById(R.id.tv_sn)
        val parkNameText: TextView = view.findViewById(R.id.tv_park_name)
        val aisleText: TextView = view.findViewById(R.id.tv_aisle)
        val deviceTypeText: TextView = view.findViewById(R.id.tv_device_type)
        val startTimeText: TextView = view.findViewById(R.id.tv_start_time)
        val endTimeText: TextView = view.findViewById(R.id.tv_end_time)
        val operatorText: TextView = view.findViewById(R.id.tv_operator)
    }
}
