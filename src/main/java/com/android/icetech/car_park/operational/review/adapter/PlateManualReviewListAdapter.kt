/*
 * Binds a list of plate-review entries to rows of item_plate_manual_review. Each row shows the
 * park, the plate read and the entry time, and loads two pictures through Glide. Taps on either
 * picture or on the revise text become calls on the listener with the row's position. The caller
 * supplies the list with setData and must notify the adapter itself. The listener can be set at
 * any time, since each click reads it when it happens.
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
import com.android.icetech.car_park.operational.review.entry.response.FetchPlateReviewResponseDTO
import com.bumptech.glide.Glide

/**
 * 车牌人工复核: one row per entry whose plate may have been read wrong, with its close-up and
 * full pictures and the action that revises the plate.
 */
class PlateManualReviewListAdapter(private val context: Context) : RecyclerView.Adapter<PlateManualReviewListAdapter.Holder>() {

    /**
     * Positions passed here are the holder's layout position at tap time, so the caller indexes
     * its own list with them; the view is always the whole row, not the tapped child.
     */
    interface OnItemClickListener {
        fun onEntranceBigImageClickListener(view: View, position: Int)
        fun onExitBigImageClickListener(view: View, position: Int)
        fun onReviseClickListener(view: View, position: Int)
    }

    /**
     * Starts empty, so getItemCount is zero until setData; after that it is the caller's list
     * itself, not a copy.
     */
    private var rows: List<FetchPlateReviewResponseDTO.DataBean> = ArrayList()
    private var listener: OnItemClickListener? = null

    /** Keeps the caller's list; the caller notifies the adapter. */
    fun setData(list: List<FetchPlateReviewResponseDTO.DataBean>) {
        rows = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_plate_manual_review, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.parkName.text = DeviceUiHelper.nullToEmpty(row.parkName)
        holder.plate.text = DeviceUiHelper.nullToEmpty(row.plateNum)
        holder.time.text = DeviceUiHelper.nullToEmpty(row.enterTime)
        // smallEnterImage goes to the close-up view and image to the full one; the normal drawable
        // shows while loading and the error drawable after a failed load.
        Glide.with(context).load(row.smallEnterImage).error(R.drawable.ic_list_image_error)
            .placeholder(R.drawable.ic_list_image_normal).into(holder.smallImage)
        Glide.with(context).load(row.image).error(R.drawable.ic_list_image_error)
            .placeholder(R.drawable.ic_list_image_normal).into(holder.image)
        // The listener and the position are read when the tap happens, not when the row is bound,
        // so a listener set later still gets taps and a row moved since binding reports its
        // current place.
        holder.smallImage.setOnClickListener { listener?.onEntranceBigImageClickListener(holder.itemView, holder.layoutPosition) }
        holder.image.setOnClickListener { listener?.onExitBigImageClickListener(holder.itemView, holder.layoutPosition) }
        holder.revise.setOnClickListener { listener?.onReviseClickListener(holder.itemView, holder.layoutPosition) }

    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val parkName: TextView = view.findViewById(R.id.tv_park_name)
        val plate: TextView = view.findViewById(R.id.tv_plate)
        val time: TextView = view.findViewById(R.id.tv_in_car)
        val smallImage: ImageView = view.findViewById(R.id.iv_plate)
        val image: ImageView = view.findViewById(R.id.iv_plate2)
        val revise: TextView = view.findViewById(R.id.tv_revise)
    }
}
