/*
 * Binds one row per preview entry, showing text only, with no tap handling. The rows come from the
 * public data property; until it is assigned it is null and the list is empty.
 */
package car.park.monthcard.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import car.park.R
import com.android.icetech.car_park.business.monthcard.entry.response.BatchRenewPreviewDetailResponseDTO

/**
 * What a batch renewal will do to each card: its period before and after, and its price.
 */
class MonthCardPreviewDetailAdapter(private val mContext: Context) :
    RecyclerView.Adapter<MonthCardPreviewDetailAdapter.PreviewHolder>() {
    /** The rows shown; the caller notifies the change. */
    var data: List<BatchRenewPreviewDetailResponseDTO.DataBean.RowsBean>? = null

    /**
     * Null data gives zero rows, so onBindViewHolder is not called before data is set.
     */
    override fun getItemCount(): Int = data?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder {
        // A root inflated without a parent has no layout parameters, so full width and wrapped
        // height are set on the next line.
        val view = View.inflate(mContext, R.layout.item_month_card_preview_detail, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return PreviewHolder(view)
    }

    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        val bean = data?.get(position) ?: return
        holder.tvPlateNum.text = DeviceUiHelper.nullToEmpty(bean.plateNum)
        holder.tvName.text = DeviceUiHelper.nullToEmpty(bean.cardOwner)
        holder.tvProductName.text = DeviceUiHelper.nullToEmpty(bean.productName)
        // Each period is joined as start, " ~ ", end by plain concatenation, so the separator is
        // always present even when both ends are missing.
        holder.tvOldTime.text = DeviceUiHelper.nullToEmpty(bean.originalStartTime) + " ~ " + DeviceUiHelper.nullToEmpty(bean.originalEndTime)
        holder.tvNewTime.text = DeviceUiHelper.nullToEmpty(bean.afterStartTime) + " ~ " + DeviceUiHelper.nullToEmpty(bean.afterEndTime)
        // The price is followed by the currency unit from resources, so a renewPrice of "120"
        // shows as 120 followed by that unit.
        holder.tvMoney.text = DeviceUiHelper.nullToEmpty(bean.renewPrice) + ResourceUtils.getString(mContext, R.string.str_unit_yuan)
    }

    class PreviewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPlateNum: TextView = view.findViewById(R.id.tv_plate_num)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvProductName: TextView = view.findViewById(R.id.tv_product_name)
        val tvOldTime: TextView = view.findViewById(R.id.tv_old_time)
        val tvNewTime: TextView = view.findViewById(R.id.tv_new_time)
        val tvMoney: TextView = view.findViewById(R.id.tv_money)
    }
}
