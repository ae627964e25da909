/*
 * Binds each purchase record to one row of four text views. setData keeps the caller's list
 * itself, so the owner's later changes show once it notifies the adapter. The item count and the
 * binding both read that same list.
 */
package com.android.icetech.membership.record.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.membership.record.entry.response.FetchVIPBuyRecordResponseDTO
import com.ice.im.membership_system.R

/**
 * 会员购买记录: one row per purchase (park, plan, amount, time).
 */
class VIPBuyRecordAdapter(private val mContext: Context) : RecyclerView.Adapter<VIPBuyRecordAdapter.VIPBuyRecordHolder>() {

    private var mList: MutableList<FetchVIPBuyRecordResponseDTO.RowsBean> = ArrayList()

    fun setData(list: MutableList<FetchVIPBuyRecordResponseDTO.RowsBean>) {
        // Neither copies the list nor notifies. Calling it after the adapter is attached needs a
        // notifyDataSetChanged from the caller.
        this.mList = list
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VIPBuyRecordHolder =
        VIPBuyRecordHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_buy_record, parent, false))

    override fun onBindViewHolder(holder: VIPBuyRecordHolder, position: Int) {
        val bean = mList[position]
        holder.parkNameView.text = DeviceUiHelper.nullToEmpty(bean.parkName)
        // A productType of "1" picks the str_vip_month label and "2" picks str_vip_quarter. Any
        // other value, null or an unknown code included, falls to str_vip_year.
        holder.productTypeView.text = ResourceUtils.getString(mContext, when (bean.productType) {
            "1" -> R.string.str_vip_month
            "2" -> R.string.str_vip_quarter
            else -> R.string.str_vip_year
        })
        holder.payMoneyView.text = DeviceUiHelper.nullToEmpty(bean.payMoney)
        holder.payTimeView.text = DeviceUiHelper.nullToEmpty(bean.payTime)
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the layout again.
     */
    class VIPBuyRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parkNameView: TextView = itemView.findViewById(R.id.tv_park_name)
        val productTypeView: TextView = itemView.findViewById(R.id.tv_product_type)
        val payMoneyView: TextView = itemView.findViewById(R.id.tv_pay_money)
        val payTimeView: TextView = itemView.findViewById(R.id.tv_pay_time)
    }
}
