/*
 * Shows VIP car records one row each, with owner, phone and the record's first plate, and reports
 * taps to a listener by row position. The list comes in through setData, and each bind fills a row
 * from it.
 */
package app.vip.region

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.DeviceUiHelper
import com.android.icetech.car_park.business.vip.entry.response.VIPCarManagerListResponseDTO.DataBean.DataListBean

/**
 * VIP cars found by owner or phone; a tap picks the row's owner.
 */
class VIPCarSearchNameAdapter(private val mContext: Context) : RecyclerView.Adapter<VIPCarSearchNameAdapter.SearchNameHolder>() {
    /**
     * Stays null until setData is first called, so getItemCount reports zero and no row is bound
     * before data arrives.
     */
    private var dataList: List<DataListBean>? = null
    /**
     * The click handler reads this lateinit field, so setOnItemClickListener must be called before
     * any row is tapped; a tap before that throws.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /** The caller notifies the change. */
    fun setData(list: List<DataListBean>) {
        dataList = list
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchNameHolder {
        // A root inflated with no parent loses its layout parameters, so the row is given full
        // width and its own height on the next line.
        val view = View.inflate(mContext, R.layout.item_vip_car_search_name, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SearchNameHolder(view)
    }

    override fun onBindViewHolder(holder: SearchNameHolder, position: Int) {
        val bean = dataList?.get(position) ?: return
        holder.tvName.text = DeviceUiHelper.nullToEmpty(bean.owner)
        holder.tvPhone.text = DeviceUiHelper.nullToEmpty(bean.phone)
        // A record with several plates shows only its first; with a null or empty plate list the
        // lookup yields null before the helper.
        holder.tvPlateNum.text = DeviceUiHelper.nullToEmpty(bean.plateNumData?.firstOrNull()?.plateNum)
        holder.itemView.setOnClickListener {
            // layoutPosition is read at tap time rather than captured at bind time, so the
            // listener gets the row's current place.
            onItemClickListener.onItemClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class SearchNameHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvPhone: TextView = view.findViewById(R.id.tv_phone)
        val tvPlateNum: TextView = view.findViewById(R.id.tv_plate_num)
    }

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }
}
