/*
 * Lists channels from a list of RowsBean in item_more_park_channel rows, binding the park name,
 * the channel name and a picture loaded by Glide. Taps on the picture and on the other-feature
 * icon go to the one OnItemClickListener the screen registers, together with the tapped row's
 * position. While no listener is set, taps do nothing.
 */
package com.android.icetech.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.main.R
import com.android.icetech.main.entry.response.FetchMoreParkChannelResponseDTO.DataBean.RowsBean
import com.bumptech.glide.Glide

/**
 * The channels of every park, two to a row: the channel's picture (tapped: that channel in its
 * park) and its name with the device menu.
 */
class MoreParkAdapter(private val context: Context) : RecyclerView.Adapter<MoreParkAdapter.ChannelViewHolder>() {

    /**
     * Starts empty, so no rows show before setData is called.
     */
    private var channelList: List<RowsBean> = ArrayList()
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onOtherFeatureClickListener(view: View, position: Int)

        fun onSelectBigImageClickListener(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /** Keeps the list itself; the caller notifies. */
    fun setData(list: List<RowsBean>) {
        channelList = list
    }

    override fun getItemCount(): Int = channelList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        // Inflated with a null root, so the layout_ attributes on the XML root are dropped and the
        // RecyclerView's layout manager supplies default layout params.
        return ChannelViewHolder(View.inflate(context, R.layout.item_more_park_channel, null))
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = channelList[position]
        holder.parkName.text = channel.parkName
        holder.channelName.text = channel.channelName
        // If the load fails, ic_load_img_error is shown. ic_default_image shows while the load
        // runs, and dontAnimate swaps the images without a fade.
        Glide.with(context).load(channel.imageUrl)
            .error(R.drawable.ic_load_img_error)
            .placeholder(R.drawable.ic_default_image)
            .dontAnimate()
            .into(holder.image)
        // The listeners are set again on every bind and read layoutPosition at tap time, so a
        // reused or moved holder reports its current row, not the one it was first bound to.
        holder.image.setOnClickListener {
            onItemClickListener?.onSelectBigImageClickListener(it, holder.layoutPosition)
        }
        holder.otherFeature.setOnClickListener {
            onItemClickListener?.onOtherFeatureClickListener(it, holder.layoutPosition)
        }
    }

    class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_channel_image)
        val parkName: TextView = view.findViewById(R.id.tv_park_name)
        val channelName: TextView = view.findViewById(R.id.tv_channel_name)
        val otherFeature: ImageView = view.findViewById(R.id.iv_other_feature)
    }
}
