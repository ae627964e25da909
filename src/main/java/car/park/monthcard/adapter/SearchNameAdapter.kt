/*
 * RecyclerView adapter that lists month-card search results, one row per owner, showing the owner,
 * the card state, up to three plates, the validity period and the plate count. The caller hands
 * over the list with setEntry and registers a click listener. Each bind fills a cached
 * SearchNameHolder from the matching list entry and wires the row click back to that listener with
 * the row's position.
 */
package car.park.monthcard.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import car.park.R
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardStateScreenEnum
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompanyNameListResponseDTO

class SearchNameAdapter(mContext: Context) : RecyclerView.Adapter<SearchNameAdapter.SearchNameHolder>() {

    private var mContext: Context
    /**
     * Stays null until setEntry is called. setEntry keeps the caller's list reference.
     */
    private var mList: MutableList<MonthCardCompanyNameListResponseDTO.DataBean.DataListBean>? = null
    /**
     * lateinit, so setOnItemClickListener must run before any row is clicked, or the click handler
     * throws on access.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    init {
        this.mContext = mContext
    }

    override fun getItemCount(): Int {
        // A null or empty list both report 0 rows.
        return if (mList?.isNotEmpty() == true) mList!!.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchNameHolder {
        // Inflating with a null parent means the row root's layout_ attributes are not applied.
        val view = View.inflate(mContext, R.layout.activity_search_name, null)
        return SearchNameHolder(view)
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh after swapping the
     * list.
     */
    fun setEntry(list: MutableList<MonthCardCompanyNameListResponseDTO.DataBean.DataListBean>) {
        this.mList = list
    }

    fun setOnItemClickListener(mListener: OnItemClickListener) {
        this.mOnItemClickListener = mListener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SearchNameHolder, position: Int) {
        if (mList != null) {
            // position indexes mList directly, so the list must not shrink between the count being
            // read and binding.
            val dataListBean = mList!![position]
            if (null != dataListBean) {
                holder.companyNameView.text = DeviceUiHelper.nullToEmpty(dataListBean.cardOwner)
                holder.stateView.text = DeviceUiHelper.nullToEmpty(
                    dataListBean.cardStatus?.let { MonthCardStateScreenEnum.findTypeByCode(it) }
                )
                // Plate text is cleared, then set only when the first plate number is present and non-empty.
                holder.plateNumView.text = ""
                // Holders are recycled, so the clear above keeps a previous row's plates from
                // lingering when this entry has none.
                if (!dataListBean.plateNumData.isNullOrEmpty()) {
                    if (dataListBean.plateNumData?.get(0)?.plateNum != null) {
                        if (dataListBean.plateNumData?.get(0)?.plateNum!!.isNotEmpty()) {
                            // Shows at most three plate numbers, separated by "、"
                            when (dataListBean.plateNumData!!.size) {
                                // The else branch covers three or more plates, so a list of five
                                // plates A–E shows "A、B、C".
                                1 -> holder.plateNumView.text = dataListBean.plateNumData!![0].plateNum
                                2 -> holder.plateNumView.text = "${dataListBean.plateNumData!![0].plateNum}、${dataListBean.plateNumData!![1].plateNum}"
                                else -> holder.plateNumView.text = "${dataListBean.plateNumData!![0].plateNum}、${dataListBean.plateNumData!![1].plateNum}、${dataListBean.plateNumData!![2].plateNum}"
                            }
                        }
                    }
                }

                // The period is built as startDate, the str_to text and endDate separated by
                // spaces, then substituted into str_parking_validity_time2.
                holder.validityTimeView.text = DeviceUiHelper.nullToEmpty(
                    ResourceUtils.getFormattedString(
                        mContext,
                        R.string.str_parking_validity_time2,
                        dataListBean.startDate + " " + ResourceUtils
                            .getString(mContext, R.string.str_to) + " " + dataListBean.endDate
                    )
                )
                holder.plateCountView.text = DeviceUiHelper.nullToEmpty(dataListBean.plotCount)

                // The listener is reattached on every bind. layoutPosition is read at click time,
                // so it reflects the holder's current place rather than the bind-time position.
                holder.itemView.setOnClickListener {
                    mOnItemClickListener.onItemClickListener(
                        holder.itemView,
                        holder.layoutPosition
                    )
                }
            }
        }
    }

    /**
     * Looks up the five TextViews once per inflated row, so binds avoid repeated findViewById
     * calls.
     */
    class SearchNameHolder(view: View) : RecyclerView.ViewHolder(view) {

        var companyNameView: TextView

        var stateView: TextView

        var plateNumView: TextView

        var validityTimeView: TextView

        var plateCountView: TextView

        init {
            companyNameView = view.findViewById(R.id.tv_company_name)
            stateView = view.findViewById(R.id.tv_state)
            plateNumView = view.findViewById(R.id.tv_plate_num)
            validityTimeView = view.findViewById(R.id.tv_validity_time)
            plateCountView = view.findViewById(R.id.tv_plate_count)
        }
    }

    interface OnItemClickListener {
        fun onItemClickListener(view: View, postion: Int)
    }
}
