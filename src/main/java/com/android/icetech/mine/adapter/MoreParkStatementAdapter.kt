/*
 * Lists parks, each with its report money and a statement button. The owner hands over a list
 * through setData and a click listener. Each bind wires the button to report the row's current
 * position, and the owner looks up the park from it. Rows are only as fresh as the owner's last
 * notify.
 */
package com.android.icetech.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import com.android.icetech.mine.R
import com.android.icetech.mine.response.FetchVIPParkListResponseDTO

/**
 * 多车场对账: each park with the amount to settle and its statement button.
 */
class MoreParkStatementAdapter(private val mContext: Context) :
    RecyclerView.Adapter<MoreParkStatementAdapter.StatementHolder>() {

    /**
     * Starts as an empty list, so the count is 0 before any data arrives.
     */
    private var mList: List<FetchVIPParkListResponseDTO.DataBean.RowsBean> = emptyList()
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Keeps the caller's list itself; rows change on screen once the adapter is notified.
     */
    fun setData(list: List<FetchVIPParkListResponseDTO.DataBean.RowsBean>) {
        mList = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatementHolder {
        return StatementHolder(LayoutInflater.from(mContext).inflate(R.layout.item_more_park_statement, parent, false))
    }

    override fun onBindViewHolder(holder: StatementHolder, position: Int) {
        val bean = mList[position]
        holder.tvParkName.text = bean.parkName.orEmpty()
        // The double is passed into the str_mine_report_money pattern, so the number's layout
        // depends on that pattern.
        holder.tvMoney.text = ResourceUtils.getFormattedString(mContext, R.string.str_mine_report_money, bean.reportMoney)
        // Each bind sets a new click listener, replacing the one left from the row's previous
        // item.
        holder.tvStatement.setOnClickListener {
            // layoutPosition is read at click time, not captured at bind, so a row that has
            // shifted reports where it sits now. With no listener set, the tap is ignored.
            mOnItemClickListener?.onStatementClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    override fun getItemCount(): Int = mList.size

    class StatementHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvParkName: TextView = view.findViewById(R.id.tv_park_name)
        val tvMoney: TextView = view.findViewById(R.id.tv_money)
        val tvStatement: TextView = view.findViewById(R.id.tv_statement)
    }

    interface OnItemClickListener {
        /** 对账 */
        fun onStatementClickListener(view: View, position: Int)
    }
}
