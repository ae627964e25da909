/*
 * Shows a grid of picture cells from a list of image addresses, with one extra add cell at the
 * end. Taps on a cell or on its delete mark go to one listener. Pictures load through Glide. The
 * caller owns the list and refreshes the view after setData.
 */
package app.workorder.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ellerix.android.work_order.R

/**
 * 添加图片：已有图片各占一格（可删除），最后一格为添加按钮
 */
class AddImagesAdapter(private val mContext: Context) :
    RecyclerView.Adapter<AddImagesAdapter.ImageHolder>() {

    /**
     * Starts empty, so before any data the adapter still has one cell: the add slot at position 0.
     */
    private var mList: List<String> = ArrayList()
    private var mListener: OnItemClickListener? = null

    fun setData(list: List<String>) {
        mList = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    /** The pictures, then the add slot. */
    override fun getItemCount(): Int = mList.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(View.inflate(mContext, R.layout.item_add_images, null))
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // The add slot is the index one past the last picture. With three pictures, positions 0 to
        // 2 load images and position 3 shows the add icon.
        if (position == mList.size) {
            holder.image.setImageResource(R.drawable.ic_add_image)
            // Visibility is set in both branches because holders are reused; a holder moved from a
            // picture to the add slot would otherwise keep its delete mark.
            holder.delete.visibility = View.GONE
        } else {
            Glide.with(mContext)
                .load(mList[position])
                .error(R.drawable.ic_list_image_error)
                .placeholder(R.drawable.ic_list_image_normal)
                .into(holder.image)
            holder.delete.visibility = View.VISIBLE
        }
        holder.image.setOnClickListener { mListener?.onItemClickListener(it, holder.layoutPosition) }
        // The delete listener is bound on every cell, but on the add slot the mark is hidden and
        // cannot be tapped.
        holder.delete.setOnClickListener { mListener?.onItemDetailClickListener(it, holder.layoutPosition) }
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
        val delete: ImageView = view.findViewById(R.id.iv_delete)
    }

    interface OnItemClickListener {
        /** A picture, or the add slot (position == the picture count). */
        fun onItemClickListener(view: View, position: Int)

        /** The delete mark of a picture. */
        fun onItemDetailClickListener(view: View, position: Int)
    }
}
