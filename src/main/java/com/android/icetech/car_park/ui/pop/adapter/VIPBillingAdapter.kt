/*
 * Lists the billing rule for each region of a VIP type, each row showing the region name and the
 * billing name. The list is null until setData, so the count is zero until then. The caller must
 * notify the adapter after setting the list.
 */
package com.android.icetech.car_park.ui.pop.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO.DataBean.DataListBean.RegionChargeBean

/**
 * The billing rule of each region of a VIP type, for the popup the type's rules open.
 */
class VIPBillingAdapter(private val mContext: Context) : RecyclerView.Adapter<VIPBillingAdapter.BillingHolder>() {
    private var dataList: List<RegionChargeBean>? = null

    /** The caller notifies the change. */
    fun setData(list: List<RegionChargeBean>) {
        dataList = list
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillingHolder {
        // Inflated without a parent, the root has no layout params, so full width and wrapped
        // height are set here for the row to span the list.
        val view = View.inflate(mContext, R.layout.item_vip_detail_region, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return BillingHolder(view)
    }

    override fun onBindViewHolder(holder: BillingHolder, position: Int) {
        // Returns without binding if no list has been set.
        val bean = dataList?.get(position) ?: return
        holder.tvRegion.text = DeviceUiHelper.nullToEmpty(bean.regionName)
        // billName is shown when present; only when it is null does billtypeName take its place.
        holder.tvBilling.text = DeviceUiHelper.nullToEmpty(bean.billName ?: bean.billtypeName)
    }

    class BillingHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvRegion: TextView = view.findViewById(R.id.tv_region)
        val tvBilling: TextView = view.findViewById(R.id.tv_billing)
    }
}
