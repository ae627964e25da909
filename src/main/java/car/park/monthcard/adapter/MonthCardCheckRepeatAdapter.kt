/*
 * Renders the group records of one batch-renew repeat result as rows showing plate, owner,
 * product, time range, region and a card-state badge, and lets the user pick exactly one of them.
 * Row count, row data and selection all come from the groupRecords list of the RowsBean given at
 * construction, and the isSelect flag is stored on those record objects rather than in the
 * adapter. Tapping a row's checkbox clears every flag, sets the tapped one, posts that record's
 * groupId and monthId on the default EventBus under EVENT_SELECT_ID, and redraws the whole list so
 * the earlier choice shows as unchecked.
 */
package car.park.monthcard.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import car.park.R
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardStateScreenEnum
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewRepeatListResponseDTO
import org.greenrobot.eventbus.EventBus

class MonthCardCheckRepeatAdapter(
    private val mContext: Context,
    private var mList: FetchBatchRenewRepeatListResponseDTO.DataBean.RowsBean,
) :
    RecyclerView
    .Adapter<MonthCardCheckRepeatAdapter.MonthCardCheckRepeatHolder>() {

    companion object {
        /**
         * Tag passed as the first field of the posted EventThirdStringDTO, so subscribers can tell
         * this selection event apart from others.
         */
        const val EVENT_SELECT_ID = "EVENT_SELECT_ID"
    }

    override fun getItemCount(): Int {
        // A null or empty groupRecords list yields zero rows.
        return if (null != mList.groupRecords && mList.groupRecords!!.isNotEmpty()) {
            mList.groupRecords!!.size
        } else 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MonthCardCheckRepeatHolder {
        return MonthCardCheckRepeatHolder(
            View.inflate(
                mContext, R.layout.item_month_card_check_repeat,
                null
            )
        )
    }

    override fun onBindViewHolder(holder: MonthCardCheckRepeatHolder, position: Int) {
        val checkrepeat: FetchBatchRenewRepeatListResponseDTO.DataBean.RowsBean.GroupRecordsBean? =
            mList.groupRecords?.get(
                position
            )
        checkrepeat?.apply {
            holder.tvPlateNumber.text = DeviceUiHelper.nullToEmpty(plateNum)
            // The card status picks one of three badge styles: the out-of-time code gets the grey
            // drawable, the wait-use code gets the orange one, and any other value falls through
            // to the green drawable.
            when (cardStatus) {
                MonthCardStateScreenEnum.TYPE_OUT_TIME.code -> {
                    holder.tvState.setBackgroundResource(R.drawable.ic_grey_stock_trace_bg)
                    holder.tvState.setTextColor(ResourceUtils.parseColor("#7C7C7C"))
                }

                MonthCardStateScreenEnum.TYPE_WAIT_USE.code -> {
                    holder.tvState.setBackgroundResource(R.drawable.ic_orange_stock_trace_bg)
                    holder.tvState.setTextColor(ResourceUtils.parseColor("#FF6A00"))
                }

                else -> {
                    holder.tvState.setBackgroundResource(R.drawable.ic_green_stock_trace_bg)
                    holder.tvState.setTextColor(ResourceUtils.parseColor("#007EE6"))
                }
            }
            // The badge text is looked up from the string form of the same status code, so the
            // label matches the style chosen above.
            holder.tvState.text = DeviceUiHelper.nullToEmpty(MonthCardStateScreenEnum.findTypeByCode(cardStatus.toString()))
            holder.tvName.text = DeviceUiHelper.nullToEmpty(cardOwner)
            holder.tvProductName.text = DeviceUiHelper.nullToEmpty(originalProductName)
            holder.tvTime.text = DeviceUiHelper.nullToEmpty("$startTimeStr ~ $endTimeStr")
            holder.tvArea.text = DeviceUiHelper.nullToEmpty(regionNames)
            // The checkbox image is set from the record's own isSelect flag on every bind, so a
            // recycled view never keeps a stale check.
            if (isSelect)
                holder.ivSelect.setImageResource(R.drawable.ic_select_check_box)
            else
                holder.ivSelect.setImageResource(R.drawable.ic_un_select_check_box)

            holder.ivSelect.setOnClickListener {
                // 单选：先清除所有项的选中状态
                for (i in 0 until mList.groupRecords!!.size){
                    mList.groupRecords!![i].isSelect=false
                }
                mList.groupRecords!![position].isSelect = true
                if (mList.groupRecords!![position].isSelect) {
                    holder.ivSelect.setImageResource(R.drawable.ic_select_check_box)
                    // 发送被选中项目的数据
                    EventBus.getDefault().post(
                        EventThirdStringDTO(
                            EVENT_SELECT_ID, mList.groupRecords!![position].groupId,
                            mList.groupRecords!![position].monthId
                        )
                    )
                } else {
                    holder.ivSelect.setImageResource(R.drawable.ic_un_select_check_box)
                }
                // Rebinding every row is what clears the check image on the previously selected
                // row, because only this holder's image was updated directly.
                notifyDataSetChanged()
            }
        }
    }

    class MonthCardCheckRepeatHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        var tvPlateNumber: TextView = view.findViewById(R.id.tv_plate_number)
        var tvState: TextView = view.findViewById(R.id.tv_state)
        var tvName: TextView = view.findViewById(R.id.tv_name)
        var tvProductName: TextView = view.findViewById(R.id.tv_product_name)
        var tvTime: TextView = view.findViewById(R.id.tv_time)
        var tvArea: TextView = view.findViewById(R.id.tv_area)
        var ivSelect: ImageView = view.findViewById(R.id.iv_select)
    }
}
