/*
 * Binds the records of hand-revised plates to rows of item_review_record: park, old and new plate,
 * operator account and time as text, and the record's picture loaded through Glide. setData keeps
 * the caller's list without copying, and the caller must notify the adapter. A tap on the picture
 * goes to the listener with the row's layout position, which the caller uses to find the record.
 */
package com.android.icetech.car_park.operational.review.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.review.entry.response.FetchReviewRecordListResponseDTO
import com.bumptech.glide.Glide

/**
 * 复核记录: one row per plate revised by hand, the plate read and the plate set, with the picture.
 */
class ReviewRecordAdapter(private val context: Context) : RecyclerView.Adapter<ReviewRecordAdapter.Holder>() {

    interface OnItemClickListener {
        fun onBigImageClickListener(view: View, position: Int)
    }

    private var rows: List<FetchReviewRecordListResponseDTO.DataBean> = ArrayList()
    private var listener: OnItemClickListener? = null

    /** Keeps the caller's list; the caller notifies the adapter. */
    fun setData(list: List<FetchReviewRecordListResponseDTO.DataBean>) {
        rows = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_review_record, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.parkName.text = DeviceUiHelper.nullToEmpty(row.parkName)
        // oldPlateNum is the plate before the revision and newPlateNum the one set; the new one
        // goes to tv_plate, the same id the review list uses for its plate.
        holder.oldPlate.text = DeviceUiHelper.nullToEmpty(row.oldPlateNum)
        holder.newPlate.text = DeviceUiHelper.nullToEmpty(row.newPlateNum)
        holder.operator.text = DeviceUiHelper.nullToEmpty(row.operAccount)
        holder.time.text = DeviceUiHelper.nullToEmpty(row.createTime)
        Glide.with(context).load(row.image).error(R.drawable.ic_list_image_error)
            .placeholder(R.drawable.ic_list_image_normal).into(holder.image)
        // The listener is read at tap time, so taps do nothing until setOnItemClickListener is
        // called, and they need no rebinding after it.
        holder.image.setOnClickListener { listener?.onBigImageClickListener(holder.itemView, holder.layoutPosition) }

    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val parkName: TextView = view.findViewById(R.id.tv_park_name)
        val oldPlate: TextView = view.findViewById(R.id.tv_old_plate)
        val newPlate: TextView = view.findViewById(R.id.tv_plate)
        val operator: TextView = view.findViewById(R.id.tv_oper_account)
        val time: TextView = view.findViewById(R.id.tv_time)
        val image: ImageView = view.findViewById(R.id.iv_plate)
    }
}
