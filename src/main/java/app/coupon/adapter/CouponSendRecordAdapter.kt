/*
 * Shows a list of coupon send records in a RecyclerView, one row per DataBean, and passes row taps
 * back to the caller. The caller hands in the list with setEntry and registers an
 * OnItemClickListener. Each row is then filled by onBindViewHolder from the matching record. The
 * row shows the merchant, park, plate, coupon name, amount, time range and state. Tapping the
 * plate copies it to the clipboard. Taps on the renew, return, issue-state and whole-row views go
 * to the listener with the row's current position.
 */
package app.coupon.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.clipboard.ClipboardHelper
import app.config2.R2
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.ui.activity.AppUtils
import app.util.log.ToastUtils

import com.android.ellerix.base.ui.pop.entry.enum_.CouponStateScreenEnum
import com.android.icetech.car_park.business.coupon.entry.response.FetchCouponSendRecordResponseDTO

class CouponSendRecordAdapter(private var context: Context) : RecyclerView.Adapter<CouponSendRecordAdapter.CouponSendRecordHolder>() {

    /**
     * Null until setEntry is called; a null or empty list shows zero rows.
     */
    private var dataList: List<FetchCouponSendRecordResponseDTO.DataBean>? = null
    /**
     * lateinit with no default, so setOnItemClickListener must run before any row tap, or the
     * click throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnItemClickListener

    override fun getItemCount(): Int {
        return if (dataList.isNullOrEmpty()) 0 else dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponSendRecordHolder {
        val itemView = View.inflate(context, R2.layout.item_coupon_send_record, null)
        return CouponSendRecordHolder(itemView)
    }

    fun setOnItemClickListener(mListener: OnItemClickListener) {
        listener = mListener
    }

    /**
     * Only swaps the reference and does not notify, so the caller must call notifyDataSetChanged
     * (or a similar method) afterwards for the rows to update.
     */
    fun setEntry(list: List<FetchCouponSendRecordResponseDTO.DataBean>) {
        dataList = list
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CouponSendRecordHolder, position: Int) {
        val item = dataList?.get(position)
        item?.let {
            holder.companyNameView.text = DeviceUiHelper.nullToEmpty(it.merchantName)
            holder.parkNameView.text = DeviceUiHelper.nullToEmpty(it.parkName)
            holder.plateNumView.text = DeviceUiHelper.nullToEmpty(it.plateNum)
            holder.couponNameView.text = DeviceUiHelper.nullToEmpty(it.discountName)
            holder.couponMoneyView.text = DeviceUiHelper.nullToEmpty(it.amount)

            // The copy icon's bounds are set by hand because setCompoundDrawables draws nothing
            // for a drawable without bounds; the icon is sized from the 80 and 36 dip dimension
            // resources.
            val drawable: Drawable = AppUtils.fetchAppContext().resources
                    .getDrawable(R2.drawable.ic_copy)
            val width = ResourceUtils.getDimensionPixelSize2(context, R2.dimen.dimen_80_dip)
            val height = ResourceUtils.getDimensionPixelSize2(context, R2.dimen.dimen_36_dip)
            drawable.setBounds(0, 0, width, height)
            holder.plateNumView.setCompoundDrawables(null, null, drawable, null)
            // Reads the text shown at tap time rather than the bound record, so the copied text is
            // exactly what the row displays.
            holder.plateNumView.setOnClickListener {
                val clipboardHelper = ClipboardHelper(context!!)
                clipboardHelper.setText(holder.plateNumView.text.toString())
                ToastUtils.showToast(context,
                        ResourceUtils.getString(context, R2.string.str_copy_success))
            }

            // Either end missing or empty gives " - ". Otherwise the row reads start, the str_to
            // string, then end, for example "2020-01-01 to 2020-02-01" when str_to is "to".
            if (it.startTime == null || !ResourceUtils.isNotEmpty(it.startTime.toString()) ||
                    it.endTime == null || !ResourceUtils.isNotEmpty(it.endTime.toString())) {
                holder.couponTimeView.text = " - "
            } else {
                holder.couponTimeView.text = (it.startTime.toString() + " "
                        + ResourceUtils.getString(context, R2.string.str_to) + " "
                        + it.endTime)
            }

            holder.stateView.text = CouponStateScreenEnum.findTypeByCode(it.status.toString())
            // The renew text turns blue only when the status equals TYPE_YES_TIME's code and grey
            // otherwise; return below follows the same rule with TYPE_RETURN.
            if (it.status == CouponStateScreenEnum.TYPE_YES_TIME.code) {
                holder.renewView.setTextColor(ResourceUtils.getColor(context, R2.color.color_blue_0070CC))
            } else {
                holder.renewView.setTextColor(ResourceUtils.getColor(context, R2.color.color_grey_BBBBBB))
            }

            if (it.status == CouponStateScreenEnum.TYPE_RETURN.code) {
                holder.returnView.setTextColor(ResourceUtils.getColor(context, R2.color.color_blue_0070CC))
            } else {
                holder.returnView.setTextColor(ResourceUtils.getColor(context, R2.color.color_grey_BBBBBB))
            }
            // layoutPosition is read when the tap happens, not when the row is bound, so the
            // listener gets the row's current place even after items move.
            holder.renewView.setOnClickListener {
                listener.onUseClickListener(holder.itemView, holder.layoutPosition)
            }
            holder.returnView.setOnClickListener {
                listener.onReturnClickListener(holder.itemView, holder.layoutPosition)
            }
            holder.itemView.setOnClickListener {
                listener.onItemClickListener(holder.itemView, holder.layoutPosition)
            }
            holder.issueStateView.setOnClickListener {
                listener.onSelectClickListener(holder.itemView, holder.layoutPosition)
            }
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding does no findViewById
     * calls.
     */
    class CouponSendRecordHolder(view: View) : RecyclerView.ViewHolder(view) {
        val parkNameView: TextView = itemView.findViewById(R2.id.tv_park_name)
        val companyNameView: TextView = itemView.findViewById(R2.id.tv_company_name)
        val plateNumView: TextView = itemView.findViewById(R2.id.tv_plate_num)
        val couponNameView: TextView = itemView.findViewById(R2.id.tv_coupon_name)
        val couponMoneyView: TextView = itemView.findViewById(R2.id.tv_coupon_money)
        val couponTimeView: TextView = itemView.findViewById(R2.id.tv_coupon_time)
        val stateView: TextView = itemView.findViewById(R2.id.tv_state)
        val renewView: TextView = itemView.findViewById(R2.id.tv_renew)
        val returnView: TextView = itemView.findViewById(R2.id.tv_return)
        val issueStateView: TextView = itemView.findViewById(R2.id.tv_issue_state)
    }

    interface OnItemClickListener {

        /**
         * 续期按钮点击事件
         */
        fun onUseClickListener(view: View, position: Int)

        /**
         * 还券按钮点击事件
         */
        fun onReturnClickListener(view: View, position: Int)

        /**
         * 条目的点击事件
         */
        fun onItemClickListener(view: View, position: Int)

        /**
         * 发放状态的点击事件
         */
        fun onSelectClickListener(view: View, position: Int)
    }
}
