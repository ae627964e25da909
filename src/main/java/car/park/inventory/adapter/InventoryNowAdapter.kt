/*
 * Binds the current inventory's records into rows, loading each picture through Glide and sending
 * row and picture taps to one listener with the position read at tap time. The list comes in
 * through submitList, which only swaps the reference, so the caller refreshes the view. Binding
 * matches InventoryHistoryAdapter and uses the same row layout.
 */
package car.park.inventory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import car.park.R
import com.android.icetech.car_park.basis.inventory.entry.response.FetchInventoryRecordDataResponseDTO
import com.bumptech.glide.Glide

/**
 * 当前登记: the plates registered in this inventory (picture, plate, time and who registered). A tap opens the registration, a tap on the picture shows it large.
 */
class InventoryNowAdapter(private val mContext: Context) : RecyclerView.Adapter<InventoryNowAdapter.ViewHolder>() {

    /**
     * Null before the first submitList, so getItemCount reports zero and the assertion in
     * onBindViewHolder never meets the null.
     */
    private var mList: List<FetchInventoryRecordDataResponseDTO.DataBean.RowsBean>? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)

        fun onBigImageClickListener(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * Unlike a ListAdapter's submitList, this computes no difference and posts no update; it only
     * replaces the list.
     */
    fun submitList(list: List<FetchInventoryRecordDataResponseDTO.DataBean.RowsBean>) {
        mList = list
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    /**
     * Inflating with the parent but not attaching keeps the root's XML layout parameters;
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_inventory_record, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mList!![position]
        holder.plateText.text = DeviceUiHelper.nullToEmpty(data.plateNum)
        // A null or non-numeric createTime leaves the time empty; a numeric one is formatted by
        // DateUtils, then reshaped by formatDateSlash.
        holder.timeText.text = data.createTime?.toLongOrNull()?.let { DeviceUiHelper.formatDateSlash(DateUtils.formatDateTime(it)) } ?: ""
        holder.userText.text = DeviceUiHelper.nullToEmpty(data.userName)
        Glide.with(mContext).load(data.imageUrl).placeholder(R.drawable.ic_list_image_normal)
            .error(R.drawable.ic_list_image_error).into(holder.carImage)
        holder.carImage.setOnClickListener {
            // Reported separately from the row tap, with the image view as the view argument.
            mOnItemClickListener?.onBigImageClickListener(holder.carImage, holder.layoutPosition)
        }
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val plateText: TextView = view.findViewById(R.id.tv_plate_num)
        val timeText: TextView = view.findViewById(R.id.tv_time)
        val userText: TextView = view.findViewById(R.id.tv_user_name)
        val carImage: ImageView = view.findViewById(R.id.iv_car)
    }
}
