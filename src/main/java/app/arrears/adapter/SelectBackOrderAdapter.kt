/*
 * Renders a list of entries with entry time, parked duration, exit time, a coloured price and a
 * check icon into recycled rows. The caller must hand over the list with setData and register a
 * listener with setOnItemClickListener before any row is tapped. Both the row and its button
 * report the holder's current layout position to that listener, which changes selection or handles
 * the button outside this adapter.
 */
package app.arrears.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import d.c.a.b.r.text.SpanUtils
import com.android.icetech.base.event.FetchNotPayListResponseDTO

class SelectBackOrderAdapter(private var context: Context) :
    RecyclerView.Adapter<SelectBackOrderAdapter.SelectBackOrderHolder>() {
    private var entryList: MutableList<FetchNotPayListResponseDTO.DataBean.DataListBean>? = null

    /**
     * Only stores the reference and never notifies the RecyclerView, so the caller must trigger a
     * refresh after calling this.
     */
    fun setData(entry: MutableList<FetchNotPayListResponseDTO.DataBean.DataListBean>) {
        entryList = entry
    }

    /**
     * A null or empty list both yield zero rows.
     */
    override fun getItemCount(): Int {
        return if (entryList != null && entryList!!.isNotEmpty()) {
            entryList!!.size
        } else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectBackOrderHolder {
        val view = View.inflate(context, R.layout.item_select_back_order, null)
        return SelectBackOrderHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SelectBackOrderHolder, position: Int) {
        // If the list or the element is null, binding stops early and the recycled views keep
        // whatever text they showed before.
        val list = entryList ?: return
        val notPayBaseInfo = list[position] ?: return
        // A time of zero or below shows "--"; positive times are scaled by 1000 before formatting.
        holder.inCarText.text = DeviceUiHelper.nullToEmpty(
            ResourceUtils.getString(
                context, R.string.str_in_time
            ) + " " + (if (notPayBaseInfo.enterTime <= 0) "--" else DateUtils.formatDateTime(notPayBaseInfo.enterTime * 1000L))
        )
        // Duration is appended only when both times are positive and is the raw unscaled
        // difference, e.g. enter 1000 and exit 4600 pass 3600.
        if (notPayBaseInfo.enterTime <= 0 || notPayBaseInfo.exitTime <= 0) holder.stopTimeText.text =
            DeviceUiHelper.nullToEmpty(
                ResourceUtils.getString(
                    context, R.string.str_release_stop_time
                )
            )
        else holder.stopTimeText.text = DeviceUiHelper.nullToEmpty(
            ResourceUtils.getString(
                context, R.string.str_release_stop_time
            )
        ) + " " + DateUtils.formatDuration(notPayBaseInfo.exitTime - notPayBaseInfo.enterTime)
        holder.outTimeText.text = DeviceUiHelper.nullToEmpty(
            ResourceUtils.getString(
                context, R.string.str_release_out_time
            ) + " " + (if (notPayBaseInfo.exitTime <= 0) "--" else DateUtils.formatDateTime(notPayBaseInfo.exitTime * 1000L))
        )
        // The price is appended straight after the label, and the same number as text is what
        // SpanUtils colours, e.g. totalPrice 12.5 gives "label12.5" with "12.5" highlighted.
        val priceStr = ResourceUtils.getString(
            context, R.string.str_paid_price2
        ) + notPayBaseInfo.totalPrice
        val priceColorText = notPayBaseInfo.totalPrice.toString()
        val spannable: SpannableStringBuilder? =
            SpanUtils.applyColorSpan(context, priceStr, priceColorText, R.color.color_yellow_FF6A00)
        holder.paidPriceText.text = spannable
        // The icon only mirrors isSelect; toggling that flag and rebinding is up to the listener.
        if (notPayBaseInfo.isSelect) holder.checkIcon.setImageResource(R.drawable.ic_check_true) else holder.checkIcon.setImageResource(
            R.drawable.ic_check_false
        )
        //点击事件
        holder.itemView.setOnClickListener {
            // Position is read at click time rather than captured at bind time, so rows that moved
            // since binding report where they are now.
            val position = holder.layoutPosition
            onItemClickListener.onItemClickListener(holder.itemView, position)
        }
        // Only the exact string "1" gets the blue style; any other value, including null, gets
        // grey, yet the button stays clickable in both cases.
        if (notPayBaseInfo.hasMorCamera == "1") {
            holder.singleButton.setBackgroundResource(R.drawable.ic_base_dialog_left_and_right_bg_selector)
            holder.singleButton.setTextColor(ResourceUtils.getColor(context, R.color.color_blue_007EE6))
        }else{
            holder.singleButton.setBackgroundResource(R.drawable.ic_base_dialog_right_and_left_gray)
            holder.singleButton.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_AAAAAA))
        }
        holder.singleButton.setOnClickListener {
            val position = holder.layoutPosition
            onItemClickListener.onSelectVideoClickListener(holder.itemView, position)
        }
    }

    /**
     * Looks up each child view once when the row is inflated, so binding does no findViewById
     * calls.
     */
    class SelectBackOrderHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val checkIcon: ImageView = itemView.findViewById(R.id.iv_check)
        val inCarText: TextView = itemView.findViewById(R.id.tv_in_car)
        val stopTimeText: TextView = itemView.findViewById(R.id.tv_stop_time)
        val outTimeText: TextView = itemView.findViewById(R.id.tv_out_time)
        val paidPriceText: TextView = itemView.findViewById(R.id.tv_paid_price)
        val singleButton: TextView = itemView.findViewById(R.id.btn_single)
    }

    /**
     * Being lateinit, a tap before setOnItemClickListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    interface OnItemClickListener {
        /**
         * 点击事件
         */
        fun onItemClickListener(view: View, position: Int)

        /**
         * 点击事件
         */
        fun onSelectVideoClickListener(view: View, position: Int)
    }
}
