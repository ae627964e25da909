/*
 * Binds a list of arrears records to RecyclerView rows, each showing an exit image, a plate, a car
 * type, entry, stay and exit times and three price fields. The host passes the rows in with
 * setEntry and a callback with setOnItemClickListener, and onBindViewHolder fills one holder from
 * the record at each position. Row taps, image taps and button taps go back to that callback with
 * the holder's current layout position, while plate taps copy the plate text locally. The callback
 * must be set before any tap, because it is a lateinit field.
 */
package app.arrears.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.clipboard.ClipboardHelper
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.ui.activity.AppUtils
import app.util.image.RoundTransform
import app.util.log.ToastUtils
import app.util.time.DateUtils
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayRecordResponseDTO
import com.bumptech.glide.Glide

class ArrearsDeleteRecordAdapter(private var mContext: Context) : RecyclerView.Adapter<ArrearsDeleteRecordAdapter.ArrearsDeleteRecordHolder>() {

    /**
     * Null until setEntry is called; while it is null the adapter reports no rows.
     */
    private var mList: MutableList<FetchNotPayRecordResponseDTO.DataBean.RowsBean>? = null
    /**
     * Reading this before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException, so any tap before then fails.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArrearsDeleteRecordHolder {
        // The row is inflated without a parent view, so its root layout params are not resolved
        // against the RecyclerView.
        val v = View.inflate(mContext, R.layout.item_arrears_delete_record, null)
        return ArrearsDeleteRecordHolder(v)
    }

    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList!!.size
    }

    /**
     * Keeps the caller's list reference rather than a copy and sends no change notification, so
     * the caller must refresh the adapter after calling this.
     */
    fun setEntry(list: MutableList<FetchNotPayRecordResponseDTO.DataBean.RowsBean>) {
        mList = list
    }

    fun setOnItemClickListener(mListener: OnItemClickListener) {
        this.mOnItemClickListener = mListener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ArrearsDeleteRecordHolder, position: Int) {
        if (mList != null) {
            val bean = mList!![position]
            // Shows the placeholder while loading and the error drawable if exitImg fails, with
            // RoundTransform applied using 4.
            Glide.with(mContext)
                    .load(bean.exitImg)
                    .error(R.drawable.ic_list_image_error)
                    .placeholder(R.drawable.ic_list_image_normal)
                    .transform(RoundTransform(mContext, 4))
                    .into(holder.ivPlate)

            holder.tvPlate.text = DeviceUiHelper.instance.nullToEmpty(bean.plateNum)

            // type must be non-null and convertible by toInt, otherwise binding throws.
            holder.tvComboState.text = DeviceUiHelper.instance.nullToEmpty(CarTypeEnum.selectCarType(bean.type!!.toInt()))

            // Set on every bind because holders are recycled between rows.
            holder.relSingleBtn.visibility = View.VISIBLE

            // With the literal on the left, a null hasMorCamera falls into the gray branch instead
            // of throwing, as does any value other than "1".
            if ("1" == bean.hasMorCamera) {
                holder.relSingleBtn.setBackgroundResource(R.drawable.ic_base_dialog_left_and_right_bg_selector)
                holder.tvType.setTextColor(ResourceUtils.instance.getColor(mContext, R.color.color_blue_007EE6))
            } else {
                holder.relSingleBtn.setBackgroundResource(R.drawable.ic_base_dialog_right_and_left_gray)
                holder.tvType.setTextColor(ResourceUtils.instance.getColor(mContext, R.color.color_grey_AAAAAA))
            }

            // Stored times are multiplied by 1000 before formatting, and a zero or negative
            // enterTime shows "--" instead of a date.
            if (bean.enterTime > 0L) {
                holder.tvInCar.text = DeviceUiHelper.instance.nullToEmpty(ResourceUtils.instance.getString(mContext, R.string.str_in_time) + " " + DateUtils.formatDateTime(bean.enterTime * 1000))
            } else {
                holder.tvInCar.text = DeviceUiHelper.instance.nullToEmpty(ResourceUtils.instance.getString(mContext, R.string.str_in_time) + " --")
            }

            // Needs both times. For example, enterTime 1000 and exitTime 4600 pass a difference of
            // 3600 to formatDuration, unscaled, unlike the date fields.
            if (bean.enterTime > 0L && bean.exitTime > 0L) {
                holder.tvStopTime.text = DeviceUiHelper.instance.nullToEmpty(ResourceUtils.instance.getString(mContext, R.string.str_release_stop_time)).toString() + " " + DateUtils.formatDuration(bean.exitTime - bean.enterTime)
            } else {
                // If either time is missing, the label is shown with no duration after it.
                holder.tvStopTime.text = DeviceUiHelper.instance.nullToEmpty(ResourceUtils.instance.getString(mContext, R.string.str_release_stop_time))
            }

            if (bean.exitTime > 0L) {
                holder.tvOutTime.text = DeviceUiHelper.instance.nullToEmpty(ResourceUtils.instance.getString(mContext, R.string.str_release_out_time) + " " + DateUtils.formatDateTime(bean.exitTime * 1000))
            } else {
                holder.tvOutTime.text = DeviceUiHelper.instance.nullToEmpty(ResourceUtils.instance.getString(mContext, R.string.str_release_out_time) + " --")
            }

            holder.tvAllMoney.text = DeviceUiHelper.instance.nullToEmpty(bean.totalPrice)

            holder.tvPaidPrice.text = DeviceUiHelper.instance.nullToEmpty(bean.paidPrice)

            holder.tvDiscountPrice.text = DeviceUiHelper.instance.nullToEmpty(bean.discountPrice)

            holder.tvType.text = ResourceUtils.instance.getString(mContext, R.string.str_chain_video)

            // The position is read from layoutPosition when the click happens, so it stays correct
            // after items move, even though the listener was attached earlier.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnItemClickListener.onItemClickListener(holder.itemView, holder.layoutPosition)
                }
            })

            holder.ivPlate.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnItemClickListener.onSelectBigImageClickListener(holder.itemView, holder.layoutPosition)
                }
            })

            val drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
            // Bounds are set by hand because setCompoundDrawables draws the drawable at exactly
            // these bounds and does not use its intrinsic size.
            drawable.setBounds(0, 0, ResourceUtils.instance.getDimensionPixelSize2(mContext!!, R.dimen.dimen_80_dip), ResourceUtils.instance.getDimensionPixelSize2(mContext!!, R.dimen.dimen_36_dip))
            holder.tvPlate.setCompoundDrawables(null, null, drawable, null)
            // Tapping the plate number copies it to the clipboard
            holder.tvPlate.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val mClipboardHelper = ClipboardHelper(mContext!!)
                    // Copies the text as displayed, which is an empty string when plateNum was
                    // null.
                    mClipboardHelper.setText(holder.tvPlate.text.toString())
                    ToastUtils.instance.showToast(mContext, "文本已复制")
                }
            })

            holder.relSingleBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnItemClickListener.onChainVideoClickListener(holder.itemView, holder.layoutPosition)
                }
            })
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding does no view searches.
     */
    class ArrearsDeleteRecordHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivPlate: ImageView = view.findViewById(R.id.iv_plate)
        var tvPlate: TextView = view.findViewById(R.id.tv_plate)
        var tvComboState: TextView = view.findViewById(R.id.tv_combo_state)
        var tvInCar: TextView = view.findViewById(R.id.tv_in_car)
        var tvStopTime: TextView = view.findViewById(R.id.tv_stop_time)
        var tvOutTime: TextView = view.findViewById(R.id.tv_out_time)
        var tvAllMoney: TextView = view.findViewById(R.id.tv_all_money)
        var tvPaidPrice: TextView = view.findViewById(R.id.tv_paid_price)
        var tvDiscountPrice: TextView = view.findViewById(R.id.tv_discount_price)
        var relSingleBtn: RelativeLayout = view.findViewById(R.id.rel_single_btn)
        var tvType: TextView = view.findViewById(R.id.tv_type)
    }

    /**
     * Each callback receives the whole row view, not the tapped child, along with the row's layout
     * position at the time of the tap.
     */
    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
        fun onSelectBigImageClickListener(view: View, position: Int)
        fun onChainVideoClickListener(view: View, position: Int)
    }
}
