/*
 * Shows parking lots in a RecyclerView, marks the selected one with a check icon and colours a
 * search keyword inside each name. setEntry swaps in the list, the selected parkId and parkCode
 * and the keyword together, and onBindViewHolder reads all four for every row.
 * setOnItemClickListener must be called before any row is tapped, because the lateinit listener is
 * read unguarded in the click handler.
 */
package jalrozo.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import com.android.icetech.disaster_plan.entry.response.FetchParkListResponseDTO
import d.c.a.b.r.text.SpanUtils
import jalrozo.R
import java.util.ArrayList

class DisasterSelectParkingAdapter(private val mContext: Context) :
    RecyclerView.Adapter<DisasterSelectParkingAdapter.ParkListViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private lateinit var mOnItemClickListener: OnItemClickListener
    private var mList: ArrayList<FetchParkListResponseDTO.DataBean> = ArrayList()
    private var parkId: String = String()
    private var mKeyboard: String = String()
    private var parkCode: String = String()

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParkListViewHolder {
        // Inflated with no parent, so the layout_* attributes on the item layout's root are not
        // applied.
        val itemView: View = View.inflate(mContext, R.layout.item_select_parking, null)
        return ParkListViewHolder(itemView)
    }

    fun setOnItemClickListener(mListener: OnItemClickListener) {
        mOnItemClickListener = mListener
    }

    fun setEntry(
        list: ArrayList<FetchParkListResponseDTO.DataBean>,
        parkId: String,
        keyboard: String,
        parkCode: String
    ) {
        mList = list
        this.parkId = parkId
        mKeyboard = keyboard
        this.parkCode = parkCode
    }

    override fun onBindViewHolder(holder: ParkListViewHolder, position: Int) {
        holder.mNameView.text = mList[position].parkName

        //停车场选中效果
        if (parkId != mList[position].parkId && parkCode != mList[position].parkCode) {
            holder.mSelectView.visibility = View.GONE
        } else {
            holder.mSelectView.visibility = View.VISIBLE
        }

        //条目选中
        holder.itemView.setOnClickListener {
            // layoutPosition is read at tap time, not captured at bind, so the reported index
            // follows the row's current place in the layout.
            mOnItemClickListener.onItemClick(
                holder.itemView,
                holder.layoutPosition
            )
        }

        //匹配颜色
        if (ResourceUtils.isNotEmpty(mKeyboard)) {
            val builder: SpannableStringBuilder? =
                SpanUtils.applyColorSpan(mContext,
                    mList[position].parkName, mKeyboard, R.color.color_blue_007EE6)
            holder.mNameView.text = builder
        }
    }


    class ParkListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mNameView: TextView = view.findViewById<TextView>(R.id.tv_park_name)
        var mSelectView: ImageView = view.findViewById<ImageView>(R.id.iv_select)
    }
}
