/*
 * Shows unpaid parking records in a RecyclerView, one card per row of the list given to setEntry.
 * onBindViewHolder fills the park, car type, plate, time and price texts, loads the entry and exit
 * images with Glide, and styles the video button from the row's camera flag. Taps on delete,
 * video, either image and the whole card all go to the single OnItemClickListener, with the card
 * view and its layout position. Tapping the plate text copies it to the clipboard instead.
 * setOnItemClickListener must run before any bound card is tapped, since the listener is lateinit.
 */
package app.arrears.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.ui.image.RoundCornerImageView
import app.ui.activity.AppUtils
import app.clipboard.ClipboardHelper
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import app.util.log.ToastUtils
import app.util.image.RoundTransform
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayRecordResponseDTO
import com.bumptech.glide.Glide

/**
 * 未结算记录
 */
class UnpaidAdapter(
    private var mContext: Context
) : RecyclerView.Adapter<UnpaidAdapter.UnpaidHolder>() {

    /**
     * Stays null until setEntry is called, and getItemCount treats that as an empty list.
     */
    private var rows: List<FetchNotPayRecordResponseDTO.DataBean.RowsBean>? = null

    /**
     * Null and empty lists both count as 0 rows; a 3-row list gives 3.
     */
    override fun getItemCount() = if (rows != null && rows!!.isNotEmpty()) {
        rows!!.size
    } else {
        0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnpaidHolder {
        // With a null parent, the layout_ attributes on the root of item_unpaid are not applied
        // when it is inflated.
        return UnpaidHolder(View.inflate(mContext, R.layout.item_unpaid, null))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: UnpaidHolder, position: Int) {
        // Binding is skipped when rows is null; otherwise position is within getItemCount, so get
        // does not go out of range.
        val dataBean = rows?.get(position)
        if (dataBean != null) {

            //所属停车场
            holder.parkName.text = DeviceUiHelper.nullToEmpty(dataBean.parkName)

            //车辆类型
            holder.comboState.text = DeviceUiHelper.nullToEmpty(CarTypeEnum.selectCarType(dataBean.type!!.toInt()))

            //车牌号码
            holder.plateNum.text = DeviceUiHelper.nullToEmpty(dataBean.plateNum)

            //进场时间
            if (dataBean.enterTime > 0) {
                // formatDateTime gets enterTime times 1000, so 1700000000 is passed as
                // 1700000000000.
                holder.inCarTime.text = DeviceUiHelper.nullToEmpty(ResourceUtils.getString(
                    mContext,
                    R.string.str_in_time
                ) + " " + DateUtils.formatDateTime(dataBean.enterTime * 1000))
            } else {
                // With no positive entry time, the label is followed by two spaces and "--"; the
                // exit branch uses one space.
                holder.inCarTime.text = DeviceUiHelper.nullToEmpty(ResourceUtils.getString(
                    mContext,
                    R.string.str_in_time
                ) + "  --")
            }

            //停车时长
            if (dataBean.enterTime > 0 && dataBean.exitTime > 0) {
                // Both times must be positive. Here the raw difference is passed without the 1000
                // factor, so entry 1000 and exit 4600 give formatDuration(3600). nullToEmpty wraps
                // only the label here.
                holder.stopTime.text = DeviceUiHelper.nullToEmpty(ResourceUtils.getString(
                    mContext,
                    R.string.str_release_stop_time
                )) + " " + DateUtils.formatDuration(dataBean.exitTime - dataBean.enterTime)
            } else {
                // If either time is missing, only the duration label is shown.
                holder.stopTime.text = DeviceUiHelper.nullToEmpty(ResourceUtils.getString(
                    mContext,
                    R.string.str_release_stop_time
                ))
            }


            //出场时间
            if (dataBean.exitTime > 0) {
                // The exit time uses the same times-1000 scaling as the entry time.
                holder.outTime.text = DeviceUiHelper.nullToEmpty(ResourceUtils.getString(
                    mContext,
                    R.string.str_release_out_time
                ) + " " + DateUtils.formatDateTime(dataBean.exitTime * 1000))
            } else {
                holder.outTime.text = DeviceUiHelper.nullToEmpty(ResourceUtils.getString(
                    mContext,
                    R.string.str_release_out_time
                ) + " --")
            }

            //应缴费用
            holder.totalPrice.text = DeviceUiHelper.nullToEmpty(dataBean.totalPrice)
            //已缴费用
            holder.paidPrice.text = DeviceUiHelper.nullToEmpty(dataBean.paidPrice)
            //优惠金额
            holder.discountPrice.text = DeviceUiHelper.nullToEmpty(dataBean.discountPrice)

            //入场图
            Glide.with(mContext).load(dataBean.enterImg).error(R.drawable.ic_list_image_error)
                .placeholder(R.drawable.ic_list_image_normal).transform(
                    RoundTransform(
                        mContext,
                        4
                    )
                ).into(
                    holder.plateImage
                )
            //出场图
            Glide.with(mContext).load(dataBean.exitImg).error(R.drawable.ic_list_image_error)
                .placeholder(R.drawable.ic_list_image_normal).transform(
                    RoundTransform(
                        mContext,
                        4
                    )
                ).into(
                    holder.plateImage2
                )


            //删除本次记录按钮
            holder.deleteButton.setOnClickListener {
                // layoutPosition is read when the tap happens, not when the card is bound, so it
                // matches the card's current place in the layout.
                onItemClickListener.onDeleteClickListener(holder.itemView, holder.layoutPosition)
            }

            //录像按钮
            if (dataBean.hasMorCamera == "1") {
                // Only the exact string "1" gets the blue style; null or any other value falls to
                // gray. The click listener below is set in both cases.
                holder.chainVideoButton.setBackgroundResource(R.drawable.ic_base_dialog_right_bg_selector)
                holder.chainVideoButton.setTextColor(
                    ResourceUtils.getColor(
                        mContext,
                        R.color.color_blue_007EE6
                    )
                )
            } else {
                holder.chainVideoButton.setBackgroundResource(R.drawable.ic_base_dialog_right_gray)
                holder.chainVideoButton.setTextColor(
                    ResourceUtils.getColor(
                        mContext,
                        R.color.color_grey_AAAAAA
                    )
                )
            }
            // The video tap is forwarded even when the button is styled gray.
            holder.chainVideoButton.setOnClickListener {
                onItemClickListener.onChainVideoClickListener(holder.itemView, holder.layoutPosition)
            }

            //入场图片放大显示
            holder.plateImage.setOnClickListener {
                // A tap on the entry image asks the listener to show it enlarged.
                onItemClickListener.onSelectBigImageClickListener(
                    holder.itemView,
                    holder.layoutPosition
                )
            }

            //出场图片放大显示
            holder.plateImage2.setOnClickListener {
                onItemClickListener.onPlateImage2Click(holder.itemView, holder.layoutPosition)
            }

            //复制
            val drawable: Drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
            // setCompoundDrawables draws a drawable with the bounds it already has, so the copy
            // icon is sized here to the 80 dip by 36 dip dimensions first.
            drawable.setBounds(
                0, 0,
                ResourceUtils.getDimensionPixelSize2(
                    mContext,
                    R.dimen.dimen_80_dip
                ),
                ResourceUtils.getDimensionPixelSize2(
                    mContext,
                    R.dimen.dimen_36_dip
                )
            )
            // The copy icon goes on the right of the plate text.
            holder.plateNum.setCompoundDrawables(null, null, drawable, null)
            holder.plateNum.setOnClickListener {
                val clipboardHelper = ClipboardHelper(mContext)
                // This copies the plate text as displayed, which is empty when the plate was null.
                clipboardHelper.setText(holder.plateNum.text.toString())
                ToastUtils.showToast(mContext, "文本已复制")
            }

            //列表"查看详情"
            holder.itemView.setOnClickListener {
                // A tap anywhere else on the card opens the record's details through the listener.
                onItemClickListener.onDetailClickListener(holder.itemView, holder.layoutPosition)
            }
        }
    }

    /**
     * Looks up each card's views once per inflation, so rebinding a recycled card does not search
     * the view tree again.
     */
    class UnpaidHolder(view: View) : RecyclerView.ViewHolder(view) {
        var deleteButton: TextView = view.findViewById(R.id.tv_delete_record)
        var chainVideoButton: TextView = view.findViewById(R.id.tv_chain_video)

        var parkName: TextView = view.findViewById(R.id.tv_park_name)
        var comboState: TextView = view.findViewById(R.id.tv_combo_state)

        var plateImage: RoundCornerImageView = view.findViewById(R.id.iv_plate)
        var plateImage2: RoundCornerImageView = view.findViewById(R.id.iv_plate2)

        var plateNum: TextView = view.findViewById(R.id.tv_plate)
        var inCarTime: TextView = view.findViewById(R.id.tv_in_car)
        var stopTime: TextView = view.findViewById(R.id.tv_stop_time)
        var outTime: TextView = view.findViewById(R.id.tv_out_time)
        var totalPrice: TextView = view.findViewById(R.id.tv_all_money)
        var paidPrice: TextView = view.findViewById(R.id.tv_paid_price)
        var discountPrice: TextView = view.findViewById(R.id.tv_discount_price)
    }

    /**
     * This swaps the stored reference without copying the list, and nothing here tells
     * RecyclerView to redraw.
     */
    fun setEntry(list: List<FetchNotPayRecordResponseDTO.DataBean.RowsBean>) {
        this.rows = list
    }

    /**
     * Reading this before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException, so the first tap on any card would crash.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(mListener: OnItemClickListener) {
        onItemClickListener = mListener
    }

    /**
     * Each callback gets the card's root view and its layout position; the receiver looks up the
     * row at that position itself.
     */
    interface OnItemClickListener {

        fun onDeleteClickListener(view: View, position: Int)

        fun onChainVideoClickListener(view: View, position: Int)

        fun onSelectBigImageClickListener(view: View, position: Int)

        /**
         * Called when the exit image is tapped, mirroring the enlarge callback for the entry
         * image.
         */
        fun onPlateImage2Click(view: View, position: Int)

        fun onDetailClickListener(view: View, position: Int)
    }

}
