/*
 * Binds one list of device-command history records to rows of item_device_compile_record. The
 * screen hands the records over through setEntry and notifies the adapter itself. getItemCount and
 * onBindViewHolder both read that stored list, so the row count and the bound rows come from the
 * same records. The status wording comes from the function given at construction, while the device
 * name is looked up in DeviceCompileTypeScreenEnum by the record's type code.
 */
package com.android.icetech.disaster_plan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import com.android.icetech.disaster_plan.R
import com.android.icetech.disaster_plan.entry.response.FetchDeviceCompileHistoryResponseDTO

/**
 * 设备编制记录适配器: the rows of the open-brake and cut-communication histories. stateLabel turns
 * a record's status code into the text of the screen's own state enum.
 */
class DeviceCompileRecordAdapter(
    private val mContext: Context,
    private val stateLabel: (String) -> String
) : RecyclerView.Adapter<DeviceCompileRecordAdapter.RecordHolder>() {

    /**
     * Starts empty, so the list shows no rows until setEntry is called.
     */
    private var mList: List<FetchDeviceCompileHistoryResponseDTO.DataBean> = ArrayList()

    /** Stores the list as is; the caller notifies the adapter. */
    fun setEntry(list: List<FetchDeviceCompileHistoryResponseDTO.DataBean>) {
        mList = list
    }

    override fun getItemCount(): Int = mList.size

    /**
     * Inflates with the parent given but not attached, so the layout_ attributes on the row root
     * are applied while RecyclerView does the attaching.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordHolder =
        RecordHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_compile_record, parent, false))

    override fun onBindViewHolder(holder: RecordHolder, position: Int) {
        // position indexes mList directly, so it stays in range only if the caller notifies after
        // each setEntry.
        val data = mList[position]
        holder.parkingName.text = DeviceUiHelper.nullToEmpty(data.parkName)
        holder.state.text = stateLabel(DeviceUiHelper.nullToEmpty(data.status))
        holder.aisle.text = DeviceUiHelper.nullToEmpty(data.inandoutName)
        holder.deviceName.text = DeviceCompileTypeScreenEnum.findDeviceTypeByCode(DeviceUiHelper.nullToEmpty(data.type))
        holder.serialNumber.text = DeviceUiHelper.nullToEmpty(data.serialNumber)
        holder.time.text = DeviceUiHelper.nullToEmpty(data.createTime)
        holder.operator.text = DeviceUiHelper.nullToEmpty(data.operAccount)
    }

    class RecordHolder(view: View) : RecyclerView.ViewHolder(view) {
        val parkingName: TextView = view.findViewById(R.id.tv_parking_name)
        val state: TextView = view.findViewById(R.id.tv_state)
        val aisle: TextView = view.findViewById(R.id.tv_aisle)
        val deviceName: TextView = view.findViewById(R.id.tv_device_name)
        val serialNumber: TextView = view.findViewById(R.id.tv_serial_number)
        val time: TextView = view.findViewById(R.id.tv_time)
        val operator: TextView = view.findViewById(R.id.tv_oper_account)
    }
}
