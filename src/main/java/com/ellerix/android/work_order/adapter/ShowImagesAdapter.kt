/*
 * Shows pictures in a RecyclerView, loading each address with Glide and sending taps to a
 * listener. setData keeps a reference to the caller's list rather than copying it, so changes to
 * that list appear after a notify call.
 */
package com.ellerix.android.work_order.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ellerix.android.work_order.R

/**
 * 查看图片：每格一张图片，点击查看大图
 */
class ShowImagesAdapter(private val mContext: Context) :
    RecyclerView.Adapter<ShowImagesAdapter.ImageHolder>() {

    private var mList: List<String> = ArrayList()
    private var mListener: OnItemClickListener? = null

    fun setData(list: List<String>) {
        mList = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        // Inflated with no parent view, so the item's layout parameters come from the
        // RecyclerView's defaults.
        return ImageHolder(View.inflate(mContext, R.layout.item_show_images, null))
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // Shows the placeholder while the image loads and the error image if loading fails.
        Glide.with(mContext)
            .load(mList[position])
            .error(R.drawable.ic_list_image_error)
            .placeholder(R.drawable.ic_list_image_normal)
            .into(holder.image)
        // The position is read when the tap happens, so it follows the item even after other items
        // move.
        holder.image.setOnClickListener { mListener?.onItemClickListener(it, holder.layoutPosition) }
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
    }

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }
}
