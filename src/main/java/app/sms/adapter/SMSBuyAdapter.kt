/*
 * Shows SMS package entries in a RecyclerView, highlighting the checked one and reporting taps. A
 * caller supplies the list with setEntry and the callback with setOnItemClickListener.
 * onBindViewHolder then reads both: it draws the count, the formatted price and a selected or
 * unselected background for each item, and forwards clicks with the row's current position.
 */
package app.sms.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.R2
import app.ui.ResourceUtils
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSProductListResponseDTO

/**
 * @file SMSBuyAdapter
 * @brief 短信套餐适配器
 */
class SMSBuyAdapter(private val mContext: Context) :
        RecyclerView.Adapter<SMSBuyAdapter.SMSBuyHolder>() {

    private var mList: List<FetchSMSProductListResponseDTO.DataBean>? = null

    override fun getItemCount(): Int {
        // A null list and an empty list both count as zero rows, so nothing is bound until
        // setEntry supplies data.
        return if (mList.isNullOrEmpty()) 0 else mList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SMSBuyHolder {
        val view = View.inflate(mContext, R2.layout.item_sms_buy, null)
        return SMSBuyHolder(view)
    }

    /**
     * The click handler reads this without a check, so it must be set before any row is tapped.
     */
    private lateinit var mOnItemClickListener: SMSBuyAdapter.OnItemClickListener


    interface OnItemClickListener {

        /**
         * 选择套餐点击处理
         * @param itemView
         * @param layoutPosition
         */
        fun onSelectComboClickListener(itemView: View, layoutPosition: Int)
    }

    fun setOnItemClickListener(mListener: SMSBuyAdapter.OnItemClickListener) {
        this.mOnItemClickListener = mListener
    }

    /**
     * Only stores the reference; it does not redraw anything by itself.
     */
    fun setEntry(list: List<FetchSMSProductListResponseDTO.DataBean>) {
        mList = list
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SMSBuyHolder, position: Int) {
        val bean = mList?.get(position)
        if (bean != null) {
            holder.tvCount.text = bean.smsCount
            holder.tvMoney.text = ResourceUtils.getFormattedString(mContext, R2.string.str_sms_money_unit, bean.smsPrice.toString())
            // isCheck alone decides which background drawable marks the selected package.
            if (bean.isCheck) {
                holder.linRoot.setBackgroundResource(R2.drawable.ic_sms_select_combo)
            } else {
                holder.linRoot.setBackgroundResource(R2.drawable.ic_un_select_combo)
            }

            holder.itemView.setOnClickListener {
                // layoutPosition is read at tap time, so the reported index follows the row's
                // current place even if the row moved after binding.
                mOnItemClickListener.onSelectComboClickListener(holder.itemView, holder.layoutPosition)
            }
        }
    }

    class SMSBuyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvCount: TextView = view.findViewById(R2.id.tv_count)
        var tvMoney: TextView = view.findViewById(R2.id.tv_money)
        var linRoot: LinearLayout = view.findViewById(R2.id.lin_root)
    }
}
