/*
 * Binds refund report rows to list items: a screen hands over rows with setData, registers one
 * click listener, and RecyclerView then inflates item_refund_report_forms and fills each holder
 * from the row at its position. Status and business codes become display text through two enum
 * lookups, and detailTime goes through the date formatter. Taps report the holder's layout
 * position, so the listener must index the same list it passed to setData.
 */
package com.android.icetech.car_park.financial.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import com.android.ellerix.base.ui.pop.entry.enum_.RefundReportFormsBusinessEnum
import com.android.ellerix.base.ui.pop.entry.enum_.RefundStateEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.financial.entry.response.FetchRefundDetailResponseDTO
import com.bumptech.glide.Glide

/**
 * 退款报表: one row per refund, its amount, state and trade numbers; a tap opens the order.
 */
class RefundReportFormsAdapter(private val context: Context) : RecyclerView.Adapter<RefundReportFormsAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    /**
     * Starts empty, so getItemCount is zero until the first setData.
     */
    private var rows: List<FetchRefundDetailResponseDTO.DataBean.RowsBean> = ArrayList()
    private var listener: OnItemClickListener? = null

    /** Keeps the caller's list; the caller notifies the adapter. */
    fun setData(list: List<FetchRefundDetailResponseDTO.DataBean.RowsBean>) {
        rows = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Follows whatever list setData last stored; an empty list shows no rows.
     */
    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_refund_report_forms, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.parkName.text = DeviceUiHelper.nullToEmpty(row.parkName)
        holder.plate.text = DeviceUiHelper.nullToEmpty(row.plateNum)
        holder.amount.text = DeviceUiHelper.nullToEmpty(row.refundAmount)
        // The status and business codes pass through nullToEmpty and then an enum lookup, which
        // yields the text shown rather than the code.
        holder.state.text = RefundStateEnum.getTypeByCode(DeviceUiHelper.nullToEmpty(row.refundStatus))
        holder.business.text = RefundReportFormsBusinessEnum.getTypeByCode(DeviceUiHelper.nullToEmpty(row.type))
        holder.tradeNo.text = DeviceUiHelper.nullToEmpty(row.refundTradeNo)
        // detailTime is a Long defaulting to 0 and reaches the formatter unscaled.
        holder.time.text = DateUtils.formatDateTime(row.detailTime)
        // The listener and layoutPosition are both read when the tap happens, not at bind, so a
        // listener set later or a row that has moved still gets the right call.
        holder.itemView.setOnClickListener { listener?.onItemClickListener(holder.itemView, holder.layoutPosition) }

    }

    /**
     * Looks each view up once per inflated item; the ids belong to item_refund_report_forms.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val parkName: TextView = view.findViewById(R.id.tv_park_name)
        val plate: TextView = view.findViewById(R.id.tv_plate)
        val amount: TextView = view.findViewById(R.id.tv_money)
        val state: TextView = view.findViewById(R.id.tv_combo_state)
        val business: TextView = view.findViewById(R.id.tv_type)
        val tradeNo: TextView = view.findViewById(R.id.tv_trade_no)
        val time: TextView = view.findViewById(R.id.tv_time)
    }

}
