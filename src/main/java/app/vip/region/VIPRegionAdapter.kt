/*
 * Shows parking regions in a RecyclerView, one row per region, with a checked or unchecked icon
 * and the billing-rule text for that region. setEntry supplies the region list and a charge list.
 * Both are read at the same position, so the charge list needs at least as many entries as the
 * region list. Taps on the row and on the billing text are passed to the listener with the row's
 * layout position. setOnItemClickListener must be called before any tap.
 */
package app.vip.region

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.R
import app.ui.ResourceUtils
import com.android.icetech.car_park.business.monthcard.entry.response.FetchParkRegionResponseDTO
import com.android.icetech.car_park.business.vip.entry.request.VIPTypeCompileRequestDTO

class VIPRegionAdapter(private val mContext: Context) : RecyclerView.Adapter<VIPRegionAdapter.VIPRegionHolder>() {
    private var regionList : List<FetchParkRegionResponseDTO.DataBean.RegionVosBean> ?= null
    /**
     * The billing text is read from this list with a non-null assertion, so binding a row before
     * setEntry throws.
     */
    private var regionChargeList : List<VIPTypeCompileRequestDTO.RegionChargeBean> ?= null
    /**
     * This is lateinit, so a tap before a listener is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    /**
     * While this is true, the first row bound with a non-empty rule name shows entry 0's name
     * instead of its own, and the flag then turns false. For example, if position 3 binds first
     * with name "B", it shows entry 0's name.
     */
    private var isFirstLogin = true
    private var fromType = ""

    /**
     * A null or empty list both give 0 rows.
     */
    override fun getItemCount() = regionList?.let {
        if (it.isNotEmpty()) {
            it.size
        } else {
            0
        }
    } ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VIPRegionHolder {
        return VIPRegionHolder(View.inflate(mContext, R.layout.item_vip_region, null))
    }

    fun setOnItemClickListener(mListener: OnItemClickListener) {
        onItemClickListener = mListener
    }

    fun setEntry(list: List<FetchParkRegionResponseDTO.DataBean.RegionVosBean>, regionChargeList : List<VIPTypeCompileRequestDTO.RegionChargeBean> , type : String) {
        regionList = list
        this.regionChargeList = regionChargeList
        // Only "2" clears the flag. Any other value leaves it as it was and never resets it to
        // true.
        if (type == "2"){
            isFirstLogin = false
        }
    }

    /**
     * The billing text needs regionChargeList set at this position. A charge without a rule name
     * yet (the rows are bound as the regions arrive, before the billing rules) reads as no rule.
     */
    override fun onBindViewHolder(holder: VIPRegionHolder, position: Int) {
        regionList?.get(position)?.let { vosBean ->
            holder.tvRegion.text = vosBean.regionName
            if (vosBean.isSelect) {
                holder.ivCheck.setImageResource(R.drawable.ic_login_select)
            } else {
                holder.ivCheck.setImageResource(R.drawable.ic_login_unselect)
            }
        }
        // The two branches differ only in the text shown when the rule name is empty.
        if (fromType == "1"){
            if (ResourceUtils.isNotEmpty(regionChargeList!![position].billtypeName)) {
                if (isFirstLogin) {
                    holder.tvBilling.text = regionChargeList!![0].billtypeName
                    isFirstLogin = false
                }else {
                    holder.tvBilling.text = regionChargeList!![position].billtypeName
                }
            } else {
                holder.tvBilling.text = ResourceUtils.getString(mContext, R.string.str_no_accounting_rules)
            }
        }else{
            if (ResourceUtils.isNotEmpty(regionChargeList!![position].billtypeName)) {
                if (isFirstLogin) {
                    holder.tvBilling.text = regionChargeList!![0].billtypeName
                    isFirstLogin = false
                }else {
                    holder.tvBilling.text = regionChargeList!![position].billtypeName
                }
            } else {
                holder.tvBilling.text = ResourceUtils.getString(mContext, R.string.str_select_accounting_rules)
            }
        }
        holder.itemView.setOnClickListener {
            // The tap handler reads layoutPosition when the tap happens, not at bind time, so it
            // reports the row's current position.
            onItemClickListener.onItemClickListener(holder.itemView,holder.layoutPosition)
        }
        holder.tvBilling.setOnClickListener {
            onItemClickListener.onSelectFreeClickListener(holder.itemView,holder.layoutPosition)
        }
    }

    /**
     * The holder looks up the three views once, when the row is inflated.
     */
    class VIPRegionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCheck: ImageView = view.findViewById(R.id.iv_check)
        val tvRegion: TextView = view.findViewById(R.id.tv_region)
        val tvBilling: TextView = view.findViewById(R.id.tv_billing)
    }

    /**
     * The listener has two callbacks: one for a tap on the whole row and one for a tap on the
     * billing text.
     */
    interface OnItemClickListener {
        fun onItemClickListener(view: View,position: Int)
        fun onSelectFreeClickListener(view: View,position: Int)
    }
}
