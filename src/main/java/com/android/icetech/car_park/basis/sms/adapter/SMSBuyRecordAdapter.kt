/*
 * Binds each buy record to one row of item_sms_buy_record. setDataList only stores the list, so
 * the caller must notify the adapter for a change to show. Null fields pass through
 * DeviceUiHelper.nullToEmpty, the pay method code becomes display text through SMSPayTypeEnum, and
 * the time is formatted by DeviceUiHelper.formatDateSlash.
 */
package com.android.icetech.car_park.basis.sms.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.ellerix.base.ui.pop.entry.enum_.SMSPayTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSBuyRecordResponseDTO

/**
 * 短信购买记录: one order per row (order number, messages bought, amount, pay way, buyer, time).
 */
class SMSBuyRecordAdapter(private val mContext: Context) : RecyclerView.Adapter<SMSBuyRecordAdapter.ViewHolder>() {

    /**
     * Null until setDataList is called; getItemCount is then 0, so onBindViewHolder is not reached
     * while it is null.
     */
    private var mList: List<FetchSMSBuyRecordResponseDTO.DataBean.DataListBean>? = null

    fun setDataList(list: List<FetchSMSBuyRecordResponseDTO.DataBean.DataListBean>) {
        mList = list
    }

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sms_buy_record, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mList!![position]
        holder.orderText.text = DeviceUiHelper.nullToEmpty(data.orderNum)
        holder.countText.text = DeviceUiHelper.nullToEmpty(data.smsCount)
        holder.moneyText.text = DeviceUiHelper.nullToEmpty(data.payAmount)
        holder.payWayText.text = SMSPayTypeEnum.getDeviceTypeByCode(DeviceUiHelper.nullToEmpty(data.payMethod))
        holder.userText.text = DeviceUiHelper.nullToEmpty(data.createUser)
        holder.timeText.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.createTime))
    }

    /**
     * Finds the six text views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderText: TextView = view.findViewById(R.id.tv_order_num)
        val countText: TextView = view.findViewById(R.id.tv_count)
        val moneyText: TextView = view.findViewById(R.id.tv_money)
        val payWayText: TextView = view.findViewById(R.id.tv_pay_way)
        val userText: TextView = view.findViewById(R.id.tv_user_name)
        val timeText: TextView = view.findViewById(R.id.tv_time)
    }
}
