/*
 * Binds the candidate cars of a plate-match reply to list rows, each showing plate, entry time and
 * the entry picture loaded by Glide. Taps go to one optional listener along with the row's
 * position. The caller assigns dataList and then notifies, and the adapter does no diffing of its
 * own.
 */
package com.android.icetech.aisle_release.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.aisle_release.R
import com.android.icetech.aisle_release.entry.reponse.MatchingCarNumberResponseDTO
import com.bumptech.glide.Glide

/**
 * The cars in the park that may be the one at the exit: entry picture, plate and entry time.
 */
class MatchingCarNumberAdapter(private val context: Context) :
    RecyclerView.Adapter<MatchingCarNumberAdapter.MatchingViewHolder>() {

    /** The rows shown; the caller replaces it and notifies. */
    var dataList: List<MatchingCarNumberResponseDTO.DataBean> = ArrayList()
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, pos: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchingViewHolder {
        // The view is inflated with no parent, so layout params on the item's root in XML are not
        // applied.
        return MatchingViewHolder(View.inflate(context, R.layout.item_matching_car_number, null))
    }

    override fun onBindViewHolder(holder: MatchingViewHolder, position: Int) {
        val car = dataList[position]
        holder.plate.text = car.plateNumber
        holder.enterTime.text = car.enterTime
        Glide.with(context).load(car.imgUrl)
            .error(R.drawable.ic_load_img_error)
            .placeholder(R.drawable.ic_default_image)
            .dontAnimate()
            .into(holder.image)
        // layoutPosition is read at click time rather than captured at bind, so it follows later
        // moves. A tap with no listener set does nothing.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, holder.layoutPosition)
        }
    }

    class MatchingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_car_image)
        val plate: TextView = view.findViewById(R.id.tv_plate_number)
        val enterTime: TextView = view.findViewById(R.id.tv_enter_time)
    }
}
