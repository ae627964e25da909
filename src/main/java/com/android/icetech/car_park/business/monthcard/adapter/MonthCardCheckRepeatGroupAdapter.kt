/*
 * Shows the repeat list one block per row: a heading built from the row's first plate and its
 * record count, above a nested list of that row's own records.
 */
package com.android.icetech.car_park.business.monthcard.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import car.park.monthcard.adapter.MonthCardCheckRepeatAdapter
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewRepeatListResponseDTO

/**
 * The groups of cards that share a plate, one block per group. Each block lists its cards through
 * MonthCardCheckRepeatAdapter, which lets one card of the group be picked and posts the pick.
 */
class MonthCardCheckRepeatGroupAdapter(private val mContext: Context) :
    RecyclerView.Adapter<MonthCardCheckRepeatGroupAdapter.GroupHolder>() {
    private var dataList: List<FetchBatchRenewRepeatListResponseDTO.DataBean.RowsBean>? = null

    /** The caller notifies the change. */
    fun setData(list: List<FetchBatchRenewRepeatListResponseDTO.DataBean.RowsBean>) {
        dataList = list
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        // Inflating with no parent drops the layout's own root parameters, so the next line sets
        // full-width, wrap-height ones; without them the block would not stretch across the list.
        val view = View.inflate(mContext, R.layout.item_month_card_check_repeat_group, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return GroupHolder(view)
    }

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        val group = dataList?.get(position) ?: return
        // Example: three records whose first plate is the same put that plate and 3 into the
        // heading; a null record list gives a count of 0.
        holder.tvGroup.text = mContext.getString(R.string.str_month_card_repeat_group,
            group.groupRecords?.firstOrNull()?.plateNum.toString(), group.groupRecords?.size ?: 0)
        // A fresh nested adapter on each bind keeps a recycled holder from showing a previous
        // group's records.
        holder.recyclerView.adapter = MonthCardCheckRepeatAdapter(mContext, group)
    }

    class GroupHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvGroup: TextView = view.findViewById(R.id.tv_group)
        /**
         * The layout manager is set once, when the holder is built; the nested list draws nothing
         * without one.
         */
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(view.context)
        }
    }
}
