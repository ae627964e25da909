/*
 * Lists conflicting cards one row each, with plate, owner and a time span, and forwards row taps
 * to a listener with the row's current position. The list comes in through setData, and each bind
 * fills a row from it.
 */
package car.park.monthcard.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import car.park.R
import com.android.icetech.car_park.business.monthcard.entry.response.FetchCardConflictResponseDTO

/**
 * The cards of a batch renewal whose new period runs into another card of the same plate. A tap
 * opens the two cards in the card list.
 */
class MonthCardRenewalConflictAdapter(private val mContext: Context) :
    RecyclerView.Adapter<MonthCardRenewalConflictAdapter.ConflictHolder>() {
    /**
     * Null until setData; getItemCount stays zero, so binding never reads a null list.
     */
    private var dataList: List<FetchCardConflictResponseDTO.DataBean.RowsBean>? = null
    /**
     * Must be set through setOnItemClickListener before any tap, since the click handler reads
     * this lateinit field.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /** The caller notifies the change. */
    fun setData(list: List<FetchCardConflictResponseDTO.DataBean.RowsBean>) {
        dataList = list
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConflictHolder {
        // Inflated with no parent, the root has no layout parameters, so they are set to full
        // width and wrapped height.
        val view = View.inflate(mContext, R.layout.item_month_card_renewal_conflict, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ConflictHolder(view)
    }

    override fun onBindViewHolder(holder: ConflictHolder, position: Int) {
        val bean = dataList?.get(position) ?: return
        holder.tvPlateNum.text = DeviceUiHelper.nullToEmpty(bean.plateNum)
        holder.tvName.text = DeviceUiHelper.nullToEmpty(bean.cardOwner)
        // The span runs from the card's original start to its renewed end, so it covers the old
        // period and the added one together.
        holder.tvTime.text = DeviceUiHelper.nullToEmpty(bean.originalStartTime) + " ~ " + DeviceUiHelper.nullToEmpty(bean.afterEndTime)
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClickListener(holder.itemView, holder.layoutPosition)
        }
    }

    class ConflictHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPlateNum: TextView = view.findViewById(R.id.tv_plate_num)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
    }

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }
}
