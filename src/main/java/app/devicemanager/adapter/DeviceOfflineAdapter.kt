/*
 * Binds a list of device offline records to RecyclerView rows, one row per record, showing its
 * offline time, its online time and how long it was offline. setData stores the list and
 * getItemCount reads its size. onBindViewHolder copies the record at the row's position into the
 * three TextViews that the holder looked up once, when the row was inflated.
 */
package app.devicemanager.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.app.car_park.R
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceOfflineResponseDTO

/**
 * 设备离线记录: when one device went offline, when it came back and how long it was away.
 */
class DeviceOfflineAdapter(private val mContext: Context) : RecyclerView.Adapter<DeviceOfflineAdapter.DeviceOfflineViewHolder>() {

    /**
     * Stays null until setData is first called. Until then getItemCount reports 0, so
     * onBindViewHolder never runs against a null list.
     */
    private var mList: List<FetchDeviceOfflineResponseDTO.DataBean>? = null

    fun setData(list: List<FetchDeviceOfflineResponseDTO.DataBean>) {
        // Keeps the caller's list object itself, so later changes to that same list show up at the
        // next bind.
        mList = list
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceOfflineViewHolder =
        DeviceOfflineViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_offline, parent, false))

    override fun onBindViewHolder(holder: DeviceOfflineViewHolder, position: Int) {
        // The RecyclerView only passes positions below getItemCount, so this index stays in range
        // while the list is unchanged.
        val data = mList!![position]
        holder.offlineTimeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.offlineTime))
        holder.onlineTimeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.onlineTime))
        holder.durationText.text = DeviceUiHelper.nullToEmpty(data.offlineDuration)
    }

    class DeviceOfflineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val offlineTimeText: TextView = view.findViewById(R.id.tv_offline_time)
        val onlineTimeText: TextView = view.findViewById(R.id.tv_online_time)
        val durationText: TextView = view.findViewById(R.id.tv_offline_duration)
    }
}
