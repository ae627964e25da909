/*
 * Shows device records as rows with park name, device type, last update time, serial number and a
 * status icon, plus open and close buttons on each row. The list given to setEntry is kept by
 * reference and read on each count and bind. DeviceStateTestHolder looks up the row views once per
 * inflated row. Taps on the two buttons go to the listener from setOnItemClickListener, which must
 * be set before any row is tapped.
 */
package com.ellerix.android.simulator.device.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import com.ellerix.android.simulator.R
import com.android.icetech.disaster_plan.entry.response.FetchDeviceListResponseDTO

/**
 * 描述
 *  设备状态
 */
class DeviceStateTestAdapter(mContext: Context) : RecyclerView.Adapter<DeviceStateTestAdapter.DeviceStateTestHolder>(){
    private var context: Context = mContext
    private var deviceList: List<FetchDeviceListResponseDTO.DataBean>? = null

    /**
     * Only the reference is stored, and rows reflect it the next time the RecyclerView asks for
     * counts and binds.
     */
    fun setEntry(list: List<FetchDeviceListResponseDTO.DataBean>) {
        deviceList = list
    }

    override fun getItemCount(): Int {
        // A null list and an empty list both give zero rows.
        return if (deviceList.isNullOrEmpty()) 0 else deviceList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceStateTestHolder {
        val itemView  = View.inflate(context, R.layout.item_device_state_test, null)
        return DeviceStateTestHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: DeviceStateTestHolder, position: Int) {
        val dataBean = deviceList?.get(position)
        holder.parkName.text = DeviceUiHelper.nullToEmpty(dataBean?.parkName.toString())
        // The numeric type code is passed as a string, so 2 becomes "2", and looked up for its
        // display name.
        holder.deviceType.text =
            DeviceCompileTypeScreenEnum.Companion
                .findDeviceTypeByCode(deviceList!![position].type.toString())
        // A null time becomes an empty string before it is formatted.
        holder.lastTime.text =
            DeviceUiHelper.formatDateSlash(
                DeviceUiHelper.nullToEmpty(deviceList!![position].endUpdatetime))
        holder.sn.text = DeviceUiHelper.nullToEmpty(deviceList!![position].serialNumber)
        // Status 1 shows the normal icon and 0, 2 or 3 show the online icon; any other value, null
        // included, sets no image.
        when (dataBean?.status) {
            1->{
                holder.stateImage.setImageResource(R.drawable.ic_test_state_normal)
            }
            0,2,3->{
                holder.stateImage.setImageResource(R.drawable.ic_test_state_online)
            }
        }
        // layoutPosition is read at tap time, so it matches the row's current place even if items
        // moved after binding; reading the lateinit listener throws if none was set.
        holder.openBrake.setOnClickListener {
            mOnItemClickListener.onOpenBrakeClickListener(holder.itemView,holder.layoutPosition)
        }
        holder.closeBrake.setOnClickListener {
            mOnItemClickListener.onCloseBrakeClickListener(holder.itemView,holder.layoutPosition)
        }
    }
    class DeviceStateTestHolder constructor(view:View):RecyclerView.ViewHolder(view){
        var parkName: TextView = view.findViewById(R.id.tv_park_name)
        var deviceType: TextView = view.findViewById(R.id.tv_device_type)
        var lastTime: TextView = view.findViewById(R.id.tv_last_time)
        var sn: TextView = view.findViewById(R.id.tv_sn)
        var stateImage: ImageView = view.findViewById(R.id.iv_state)
        var openBrake: TextView = view.findViewById(R.id.tv_open_brake)
        var closeBrake: TextView = view.findViewById(R.id.tv_close_brake)
    }

    private lateinit var mOnItemClickListener : OnItemClickListener

    fun setOnItemClickListener(mListener: OnItemClickListener) {
        mOnItemClickListener = mListener
    }

    interface OnItemClickListener{
        fun onOpenBrakeClickListener(view: View,position:Int)
        fun onCloseBrakeClickListener(view: View,position:Int)
    }
}
