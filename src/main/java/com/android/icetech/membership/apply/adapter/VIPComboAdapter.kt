/*
 * Binds a list of plan beans to RecyclerView cells and forwards taps to a listener. The adapter
 * only reads each bean's isSelect flag to colour and mark the cell and never changes it, so the
 * code that handles a tap must update the beans and refresh the adapter before a new selection
 * shows.
 */
package com.android.icetech.membership.apply.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import com.android.icetech.membership.apply.entry.response.FetchVIPComboDataResponseDTO
import com.ice.im.membership_system.R

/**
 * 会员套餐: one cell per plan (its period and price); the selected plan is highlighted.
 */
class VIPComboAdapter(private val mContext: Context) : RecyclerView.Adapter<VIPComboAdapter.VIPComboHolder>() {

    private var mList: MutableList<FetchVIPComboDataResponseDTO.DataBean> = ArrayList()
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Replaces the list reference without calling any notify method, so the caller must refresh
     * the adapter before new data appears. The list is kept as passed, not copied.
     */
    fun setData(list: MutableList<FetchVIPComboDataResponseDTO.DataBean>) {
        this.mList = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VIPComboHolder =
        VIPComboHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_combo, parent, false))

    override fun onBindViewHolder(holder: VIPComboHolder, position: Int) {
        val bean = mList[position]
        // "1" month, "2" quarter, anything else a year (as the pay screen reads it)
        holder.typeView.text = ResourceUtils.getString(mContext, when (bean.productType) {
            "1" -> R.string.str_vip_month
            "2" -> R.string.str_vip_quarter
            else -> R.string.str_vip_year
        })
        // A null price shows as an empty cell instead of the text "null".
        holder.moneyView.text = bean.activePrice ?: ""
        holder.itemView.setBackgroundColor(ResourceUtils.getColor(mContext,
            if (bean.isSelect) R.color.color_yellow_FFF1D6 else R.color.color_white_FFFFFF))
        holder.itemView.isSelected = bean.isSelect
        // The position is read at tap time from adapterPosition, so it follows any moves since
        // binding. It can be RecyclerView.NO_POSITION (-1) while the holder is detached or the
        // list is changing.
        holder.itemView.setOnClickListener { mOnItemClickListener?.onSelectComboClickListener(it, holder.adapterPosition) }
    }

    class VIPComboHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeView: TextView = itemView.findViewById(R.id.tv_combo_type)
        val moneyView: TextView = itemView.findViewById(R.id.tv_combo_money)
    }

    interface OnItemClickListener {
        fun onSelectComboClickListener(view: View, position: Int)
    }
}
