package app.vip.region

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO.DataBean.DataListBean.RegionChargeBean

/**
 * The regions and billing rules of the VIP type picked for a car, read only: the car takes them
 * from its type.
 */
class AddVIPCarRegionAdapter(private val mContext: Context) : RecyclerView.Adapter<AddVIPCarRegionAdapter.RegionHolder>() {
    private var dataList: List<RegionChargeBean>? = null

    /** The caller notifies the change. */
    fun setEntry(list: List<RegionChargeBean>) {
        dataList = list
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionHolder {
        val view = View.inflate(mContext, R.layout.item_vip_detail_region, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return RegionHolder(view)
    }

    override fun onBindViewHolder(holder: RegionHolder, position: Int) {
        val bean = dataList?.get(position) ?: return
        holder.tvRegion.text = DeviceUiHelper.nullToEmpty(bean.regionName)
        // A region without a rule says so rather than showing an empty value.
        holder.tvBilling.text = if (ResourceUtils.isNotEmpty(bean.billtypeName)) bean.billtypeName
            else ResourceUtils.getString(mContext, R.string.str_no_accounting_rules)
    }

    class RegionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvRegion: TextView = view.findViewById(R.id.tv_region)
        val tvBilling: TextView = view.findViewById(R.id.tv_billing)
    }
}
