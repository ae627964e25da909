/*
 * Binds devices to item_select_device using three values that setData sets together: the list, the
 * serial number already chosen and the search text. Each bind colours the first case-insensitive
 * match of the search text within the serial number. The check shows only where the serial number
 * equals selectSn. Taps report the row's current position, and moving the tick takes a new setData
 * call and a refresh.
 */
package com.android.icetech.car_park.basis.parking.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceListResponseDTO

/**
 * 选择设备: the devices whose serial number matches the search, the searched text drawn in blue and
 * the device already chosen ticked. A tap on a row is reported to the screen.
 */
class SelectDeviceAdapter(private val mContext: Context) : RecyclerView.Adapter<SelectDeviceAdapter.ViewHolder>() {

    private var mList: List<FetchDeviceListResponseDTO.DataBean>? = null
    private var selectSn = ""
    private var searchText = ""
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setData(list: List<FetchDeviceListResponseDTO.DataBean>, selectSn: String, searchText: String) {
        mList = list
        this.selectSn = selectSn
        this.searchText = searchText
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_device, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because binding needs getItemCount above 0, which needs mList set.
        val data = mList!![position]
        val sn = SpannableString(data.serialNumber)
        // Empty search text gives -1, so nothing is coloured. Otherwise only the first match
        // counts: searching "ab" in "X1AB2ab" gives start 2.
        val start = if (searchText.isEmpty()) -1 else data.serialNumber.indexOf(searchText, ignoreCase = true)
        if (start >= 0) {
            // The span covers searchText.length characters from start, so in that example indexes
            // 2 to 4 ("AB") turn blue.
            sn.setSpan(ForegroundColorSpan(ResourceUtils.getColor(mContext, R.color.color_blue_007EE6)),
                start, start + searchText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.snText.text = sn
        holder.parkNameText.text = DeviceUiHelper.nullToEmpty(data.parkName)
        holder.aisleText.text = DeviceUiHelper.nullToEmpty(data.inandoutName)
        // The comparison is exact and case-sensitive. INVISIBLE keeps the check's space, so rows
        // line up whether ticked or not.
        holder.checkImage.visibility = if (data.serialNumber == selectSn) View.VISIBLE else View.INVISIBLE
        // Set on every bind. layoutPosition is read at click time, so the position matches the row
        // even after the list shifts.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val snText: TextView = view.findViewById(R.id.tv_sn)
        val parkNameText: TextView = view.findViewById(R.id.tv_park_name)
        val aisleText: TextView = view.findViewById(R.id.tv_aisle)
        val checkImage: ImageView = view.findViewById(R.id.iv_check)
    }
}
