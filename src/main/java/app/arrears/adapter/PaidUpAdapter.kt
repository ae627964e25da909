/*
 * Shows a list of record rows in a RecyclerView, one row per item of a list the caller supplies.
 * The caller hands over the list through setEntry and the click callbacks through
 * setOnItemClickListener. onBindViewHolder fills each row with texts, a tag icon, an image loaded
 * by Glide and a styled button. It also attaches click handlers that pass the row's itemView and
 * layout position back to the callbacks, or copy the plate text. setEntry does not refresh the
 * list itself, so the caller must trigger a notify call afterwards.
 */
package app.arrears.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.ui.activity.AppUtils
import app.util.time.DateUtils
import app.util.log.ToastUtils
import app.clipboard.ClipboardHelper
import app.util.image.RoundTransform
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayRecordResponseDTO
import com.bumptech.glide.Glide

class PaidUpAdapter(private var mContext: Context) : RecyclerView.Adapter<PaidUpAdapter.PaidUpHolder>() {

    /**
     * Stays null until setEntry runs; it stores the caller's list reference, so the caller's later
     * changes show up after the next notify.
     */
    private var mList: MutableList<FetchNotPayRecordResponseDTO.DataBean.RowsBean>? = null
    /**
     * Declared lateinit, so setOnItemClickListener must run before the user clicks any bound row.
     * Otherwise the click throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row reuses these
     * references.
     */
    class PaidUpHolder(view: View) : RecyclerView.ViewHolder(view) {
        var parkName: TextView = view.findViewById(R.id.tv_park_name)//停车场名称
        var plate: TextView = view.findViewById(R.id.tv_plate)//车牌号
        var plateImage: ImageView = view.findViewById(R.id.iv_plate)//车牌图片
        var typeImage: ImageView = view.findViewById(R.id.iv_type)//车辆标签
        var inCar: TextView = view.findViewById(R.id.tv_in_car)//入场时间
        var stopTime: TextView = view.findViewById(R.id.tv_stop_time)//停车时长
        var outTime: TextView = view.findViewById(R.id.tv_out_time)//出场时间
        var paidPrice: TextView = view.findViewById(R.id.tv_paid_price)//补缴金额
        var paidTime: TextView = view.findViewById(R.id.tv_paid_time)//补缴时间
        var singleButton: Button = view.findViewById(R.id.btn_single)//视频回溯
    }

    override fun getItemCount(): Int {
        // A null list and an empty list both report zero rows, so onBindViewHolder is never asked
        // for a position before setEntry supplies items.
        if (mList.isNullOrEmpty()) {
            return 0
        } else {
            return mList!!.size
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaidUpHolder {
        // Inflating with a null parent means the RecyclerView does not apply the layout parameters
        // declared on the item layout's root.
        val view = View.inflate(mContext, R.layout.item_paidup, null)
        return PaidUpHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PaidUpHolder, position: Int) {
        if (mList != null) {
            // The position comes from RecyclerView and relies on getItemCount matching the list
            // size at the moment of binding.
            val bean = mList!![position]
            if (bean != null) {
                //停车场
                holder.parkName.text = DeviceUiHelper.nullToEmpty(bean.parkName)
                //车牌号
                holder.plate.text = DeviceUiHelper.nullToEmpty(bean.plateNum)
                //标签
                when (bean.mendPayType) {
                    "1" -> {
                        // Only mendPayType "1" selects the in icon; any other value, including
                        // null, selects the out icon.
                        holder.typeImage.setImageResource(R.drawable.ic_arrears_in)
                    }
                    else -> {
                        holder.typeImage.setImageResource(R.drawable.ic_arrears_out)
                    }
                }

                // enterTime is in seconds and is multiplied by 1000 for formatDateTime, for
                // example 1000 becomes 1,000,000 ms. A zero or negative value shows the label
                // followed by "--".
                if (bean.enterTime > 0) {
                    holder.inCar.text = DeviceUiHelper.nullToEmpty(
                            ResourceUtils.getString(mContext, R.string.str_in_time) + " " + DateUtils.formatDateTime(bean.enterTime * 1000)
                    )
                } else {
                    holder.inCar.text = DeviceUiHelper.nullToEmpty(
                            ResourceUtils.getString(mContext, R.string.str_in_time) + " --"
                    )
                }
                if (bean.enterTime > 0 && bean.exitTime > 0) {
                    // Stays in seconds, unscaled; for example, enter 1000 and exit 4600 pass 3600
                    // to formatDuration. If either time is not positive, only the label is shown.
                    val realTime = bean.exitTime - bean.enterTime
                    holder.stopTime.text = DeviceUiHelper.nullToEmpty(
                            ResourceUtils.getString(mContext, R.string.str_release_stop_time)
                    ) + " " + DateUtils.formatDuration(realTime)
                } else {
                    holder.stopTime.text = DeviceUiHelper.nullToEmpty(
                            ResourceUtils.getString(mContext, R.string.str_release_stop_time)
                    )
                }
                // Follows the same seconds-to-milliseconds rule and "--" fallback as the entry
                // time.
                if (bean.exitTime > 0) {
                    holder.outTime.text = DeviceUiHelper.nullToEmpty(
                            ResourceUtils.getString(mContext, R.string.str_release_out_time) + " " + DateUtils.formatDateTime(bean.exitTime * 1000)
                    )
                } else {
                    holder.outTime.text = DeviceUiHelper.nullToEmpty(
                            ResourceUtils.getString(mContext, R.string.str_release_out_time) + " --"
                    )
                }
                //补缴金额
                holder.paidPrice.text = DeviceUiHelper.nullToEmpty(bean.paidPrice)
                //补缴时间
                holder.paidTime.text = DeviceUiHelper.nullToEmpty(DateUtils.formatDateTime(bean.operTime))
                //车辆图片
                Glide.with(mContext).load(bean.exitImg)
                        .error(R.drawable.ic_list_image_error)
                        .placeholder(R.drawable.ic_list_image_normal)
                        .transform(RoundTransform(mContext, 4))
                        .into(holder.plateImage)
                // Every bind replaces the listeners left by the row's previous item.
                // layoutPosition is read when the click happens, not captured at bind time, so it
                // follows later moves in the list.
                holder.plateImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mOnItemClickListener.onSelectBigImageClickListener(holder.itemView, holder.layoutPosition)
                    }
                })
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mOnItemClickListener.onDetailClickListener(holder.itemView, holder.layoutPosition)
                    }
                })
                // Only hasMorCamera "1" gets the blue text and the selector background; every
                // other value gets the grey style.
                if (bean.hasMorCamera == "1") {
                    //有视频回溯
                    holder.singleButton.setTextColor(ResourceUtils.getColor(mContext, R.color.color_blue_007EE6))
                    holder.singleButton.setBackgroundResource(R.drawable.ic_base_dialog_left_and_right_bg_selector)
                } else {
                    //无视频回溯
                    holder.singleButton.setBackgroundResource(R.drawable.ic_base_dialog_right_and_left_gray)
                    holder.singleButton.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_AAAAAA))
                }
                //添加复制事件
                val drawable: Drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // here from the two dimension resources, or the icon would not appear at that
                // size. A new drawable is fetched on every bind.
                drawable.setBounds(0, 0, ResourceUtils.getDimensionPixelSize2(mContext, R.dimen.dimen_80_dip),
                        ResourceUtils.getDimensionPixelSize2(mContext, R.dimen.dimen_36_dip))
                holder.plate.setCompoundDrawables(null, null, drawable, null)
                holder.plate.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Copies exactly the displayed plate text, which is empty when plateNum
                        // was null, and then shows a toast.
                        val clipboardHelper = ClipboardHelper(mContext)
                        clipboardHelper.text = holder.plate.text.toString()
                        ToastUtils.showToast(mContext, "文本已复制")
                    }
                })
                // The click is forwarded whatever hasMorCamera is; the grey style changes only the
                // button's look.
                holder.singleButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mOnItemClickListener.onChainVideoClickListener(holder.itemView, holder.layoutPosition)
                    }
                })
            }
        }
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller must call a notify
     * method for the rows to update.
     */
    fun setEntry(list: MutableList<FetchNotPayRecordResponseDTO.DataBean.RowsBean>) {
        this.mList = list
    }

    /**
     * Must be called before any row is clicked, because the click handlers read the lateinit field
     * directly.
     */
    fun setOnItemClickListener(mListener: OnItemClickListener) {
        this.mOnItemClickListener = mListener
    }

    /**
     * Each callback receives the whole row's itemView, not the child that was tapped, together
     * with the row's layout position at click time.
     */
    interface OnItemClickListener {//此接口为回调接口
        fun onSelectBigImageClickListener(v: View, position: Int)

        fun onDetailClickListener(v: View, position: Int)

        fun onChainVideoClickListener(v: View, position: Int)
    }
}
