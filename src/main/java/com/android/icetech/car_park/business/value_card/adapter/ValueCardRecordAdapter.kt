/*
 * Binds a list set through setData to rows of item_value_card_record. Send status and operation
 * type codes are turned into text through their enums, and updateTime is formatted as a date.
 * Clicks go to one listener with the holder's layout position, read at tap time.
 */
package com.android.icetech.car_park.business.value_card.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.icetech.base.ui.pop.entry.enum_.ValueCardTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.value_card.entry.response.FetchValueCardRecordResponseDTO

/**
 * The operation records of value cards. A tap opens the record, a tap on its send state asks for
 * the state.
 */
class ValueCardRecordAdapter(private val mContext: Context) : RecyclerView.Adapter<ValueCardRecordAdapter.ValueCardHolder>() {
    /**
     * Null until setData is called, which makes getItemCount report zero.
     */
    private var dataList: List<FetchValueCardRecordResponseDTO.DataBean>? = null
    /**
     * Must be set before the first tap on a row; a tap before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /** The caller notifies the change. */
    fun setData(list: List<FetchValueCardRecordResponseDTO.DataBean>) {
        // Keeps the list reference itself, so later changes to that list show on the next bind.
        dataList = list
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValueCardHolder {
        // Inflated with no parent, the row's root would lose its XML layout params, so full width
        // and wrapped height are set on it next.
        val view = View.inflate(mContext, R.layout.item_value_card_record, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ValueCardHolder(view)
    }

    override fun onBindViewHolder(holder: ValueCardHolder, position: Int) {
        // With no list there is nothing to bind, so the row is left as it was.
        val bean = dataList?.get(position) ?: return
        holder.tvName.text = DeviceUiHelper.nullToEmpty(bean.cardOwner)
        holder.tvIssueState.text = MonthCardIssueStateScreenEnum.getTypeByCode(bean.sendStatus.toString())
        holder.tvParkName.text = DeviceUiHelper.nullToEmpty(bean.parkName)
        holder.tvPlateNum.text = DeviceUiHelper.nullToEmpty(bean.plateNum)
        holder.tvType.text = ValueCardTypeEnum.findType(bean.cardOperType.toString())
        holder.tvPayMoney.text = DeviceUiHelper.nullToEmpty(bean.payMoney)
        holder.tvBalance.text = DeviceUiHelper.nullToEmpty(bean.balance)
        // A time of zero or below shows as blank instead of a formatted date.
        holder.tvTime.text = if (bean.updateTime > 0) DateUtils.formatDateTime(bean.updateTime) else ""
        // layoutPosition is read at tap time rather than captured from position, which may be
        // stale by then.
        holder.itemView.setOnClickListener {
            onItemClickListener.onSelectDetailClickListener(holder.itemView, holder.layoutPosition)
        }
        // A tap on the send state passes the row view, not the tapped text, to the listener.
        holder.tvIssueState.setOnClickListener {
            onItemClickListener.onSelectSendStateClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class ValueCardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvIssueState: TextView = view.findViewById(R.id.tv_issue_state)
        val tvParkName: TextView = view.findViewById(R.id.tv_park_name)
        val tvPlateNum: TextView = view.findViewById(R.id.tv_plate_num)
        val tvType: TextView = view.findViewById(R.id.tv_type)
        val tvPayMoney: TextView = view.findViewById(R.id.tv_pay_money)
        val tvBalance: TextView = view.findViewById(R.id.tv_balance)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
    }

    interface OnItemClickListener {
        fun onSelectDetailClickListener(view: View, position: Int)
        fun onSelectSendStateClickListener(view: View, position: Int)
    }
}
