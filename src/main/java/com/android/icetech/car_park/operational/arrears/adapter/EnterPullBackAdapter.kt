/*
 * Binds rows of FetchFalsePlateListResponseDTO to item_enter_pull_back views and routes five kinds
 * of tap to one listener. Each bind fills park, plate and car type, builds the entry time line,
 * loads enterImg with Glide, and sets click handlers on the item and on four child views. Every
 * handler passes the whole item view and the holder's layout position, so the listener tells
 * actions apart only by which method fires and looks the row up in the list it gave to setData.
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
import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.arrears.entry.response.FetchFalsePlateListResponseDTO
import com.bumptech.glide.Glide

/**
 * 入场折返: one row per car that came back in owing an earlier order, with its entry picture,
 * its review action, the order's details and the evidence video.
 */
class EnterPullBackAdapter(private val context: Context) : RecyclerView.Adapter<EnterPullBackAdapter.Holder>() {

    interface OnItemClickListener {
        fun onCarReviewClickListener(view: View, position: Int)
        fun onCarInfoClickListener(view: View, position: Int)
        fun onItemClickListener(view: View, position: Int)
        fun onEnterImageClickListener(view: View, position: Int)
        fun onChainVideoClickListener(view: View, position: Int)
    }

    /**
     * Starts empty, so the list shows no rows until setData.
     */
    private var rows: List<FetchFalsePlateListResponseDTO.DataBean.RowsBean> = ArrayList()
    private var listener: OnItemClickListener? = null

    /** Keeps the caller's list; the caller notifies the adapter. */
    fun setData(list: List<FetchFalsePlateListResponseDTO.DataBean.RowsBean>) {
        rows = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_enter_pull_back, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.parkName.text = DeviceUiHelper.nullToEmpty(row.parkName)
        holder.plate.text = DeviceUiHelper.nullToEmpty(row.plateNum)
        // type is an Int in this row, and CarTypeEnum turns it into the car type text.
        holder.carType.text = CarTypeEnum.selectCarType(row.type)
        // enterTime is multiplied by 1000 before formatting, so it is read as seconds: 120 becomes
        // 120000. A value of 0 or less, including the default, shows "--" after the label instead.
        holder.inCar.text = ResourceUtils.getString(context, R.string.str_in_time) + " " +
                if (row.enterTime > 0) DateUtils.formatDateTime(row.enterTime * 1000) else "--"
        // ic_list_image_normal shows while loading and ic_list_image_error if the load fails.
        Glide.with(context).load(row.enterImg).error(R.drawable.ic_list_image_error)
            .placeholder(R.drawable.ic_list_image_normal).into(holder.enterImage)
        // Child views with their own click handlers take their own taps, so this item handler
        // fires only for taps elsewhere in the row.
        holder.itemView.setOnClickListener { listener?.onItemClickListener(holder.itemView, holder.layoutPosition) }
        // These handlers report holder.itemView rather than the tapped child, so the view argument
        // cannot tell the actions apart; only the method called does.
        holder.enterImage.setOnClickListener { listener?.onEnterImageClickListener(holder.itemView, holder.layoutPosition) }
        holder.review.setOnClickListener { listener?.onCarReviewClickListener(holder.itemView, holder.layoutPosition) }
        holder.carInfo.setOnClickListener { listener?.onCarInfoClickListener(holder.itemView, holder.layoutPosition) }
        holder.chainVideo.setOnClickListener { listener?.onChainVideoClickListener(holder.itemView, holder.layoutPosition) }
    }

    /**
     * The car type sits in tv_combo_state and the entry picture in iv_plate.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val parkName: TextView = view.findViewById(R.id.tv_park_name)
        val carType: TextView = view.findViewById(R.id.tv_combo_state)
        val plate: TextView = view.findViewById(R.id.tv_plate)
        val inCar: TextView = view.findViewById(R.id.tv_in_car)
        val enterImage: ImageView = view.findViewById(R.id.iv_plate)
        val review: TextView = view.findViewById(R.id.tv_car_review)
        val carInfo: TextView = view.findViewById(R.id.tv_car_info)
        val chainVideo: TextView = view.findViewById(R.id.tv_chain_video)
    }
}
