/*
 * A RecyclerView adapter that shows one month card per row: the owner, a status label, the
 * validity range, up to three plates, the plot count and a strip of action buttons. setEntry
 * supplies the list, and getItemCount and onBindViewHolder read it. Each bind styles the buttons
 * by the card's status and then calls setClickListeners, whose guards drop taps on actions that
 * the status disables. Clicks are sent to the OnItemClickListener, which setItemClickListener must
 * supply before the user can tap anything. A park status of 1 hides the action strip and the
 * selection checkbox on every row.
 */
package car.park.monthcard.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clipboard.ClipboardHelper
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo
import app.util.log.ToastUtils
import com.android.icetech.base.config.AppConfig
import car.park.R
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardStateScreenEnum
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardOpenManagerResponseDTO

class MonthCardOpenAdapter(mContext: Context) : RecyclerView.Adapter<MonthCardOpenAdapter.MonthCardViewHolder>() {

    /**
     * Row data. It stays null until setEntry is called, and a null or empty list gives zero rows.
     */
    private var dataList: List<MonthCardOpenManagerResponseDTO.DataBean.DataListBean>? = null
    /**
     * Declared lateinit, so a tap before setItemClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: OnItemClickListener
    /**
     * Used for inflating rows, resolving strings, colors and dimensions, and for the clipboard
     * helper and toast.
     */
    private var context: Context = mContext

    /**
     * Every callback gets the tapped row's itemView and its layoutPosition. Freeze and pause also
     * get the button's current label, so the receiver can tell freeze from unfreeze and pause from
     * recover.
     */
    interface OnItemClickListener {
        fun onReNewClickListener(view: View, position: Int)
        fun onSelectCardClickListener(view: View, position: Int)
        fun onReturnMoneyClickListener(view: View, position: Int)
        fun onEditClickListener(view: View, position: Int)
        fun onFreezeClickListener(view: View, position: Int, str: String)
        fun onPauseClickListener(view: View, position: Int, str: String)
        fun onItemClickListener(view: View, position: Int)
        fun onPlateNumClickListener(view: View, position: Int)
    }

    /**
     * Looks up all row views once per inflated layout, so rebinding a recycled row does not search
     * the view tree again.
     */
    class MonthCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var companyNameView: TextView = view.findViewById(R.id.tv_company_name)
        var stateView: TextView = view.findViewById(R.id.tv_state)
        var plateNumView: TextView = view.findViewById(R.id.tv_plate_num)
        var validityTimeView: TextView = view.findViewById(R.id.tv_validity_time)
        var plateCountView: TextView = view.findViewById(R.id.tv_plate_count)
        var renewView: TextView = view.findViewById(R.id.tv_renew)
        var returnMoneyView: TextView = view.findViewById(R.id.tv_return_money)
        var editView: TextView = view.findViewById(R.id.tv_edit)
        var freezeView: TextView = view.findViewById(R.id.tv_freeze)
        var pauseView: TextView = view.findViewById(R.id.tv_pause)
        var featureLayout: LinearLayout = view.findViewById(R.id.lin_feature)
        var lineView: View = view.findViewById(R.id.view_line)
        var selectImage: ImageView = view.findViewById(R.id.iv_select)
    }

    override fun getItemCount(): Int {
        // takeIf turns an empty list into null, so both null and empty give 0 and the RecyclerView
        // never asks for a position outside the list.
        return dataList?.takeIf { it.isNotEmpty() }?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthCardViewHolder {
        // Inflated without a parent, so the layout_* attributes on the item layout's root are not
        // applied and the RecyclerView gives the row default layout params.
        val view: View = View.inflate(context, R.layout.item_month_card_open_manager, null)
        return MonthCardViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MonthCardViewHolder, position: Int) {
        // The lambda parameter shadows the field with the same name and holds only the item at
        // this position. position is always below the size returned by getItemCount.
        dataList?.get(position)?.let { dataList ->
            if (AppConfig.ParkInfoManager.getInstance().status == 1) {
                holder.featureLayout.visibility = View.GONE
                holder.lineView.visibility = View.INVISIBLE
            } else {
                holder.featureLayout.visibility = View.VISIBLE
                holder.lineView.visibility = View.VISIBLE
            }

            // Uses the same park-status test as above: the selection checkbox is shown only when
            // the action strip is shown.
            if (AppConfig.ParkInfoManager.getInstance().status == 1) {
                holder.selectImage.visibility = View.GONE
            } else {
                holder.selectImage.visibility = View.VISIBLE
            }

            //显示公司名称
            holder.companyNameView.text = DeviceUiHelper.instance
                .nullToEmpty(dataList.cardOwner)

            //设置状态
            holder.stateView.text = DeviceUiHelper.instance.nullToEmpty(
                dataList.cardStatus?.let { MonthCardStateScreenEnum.findTypeByCode(it) }
            )

            //显示车辆有效期
            holder.validityTimeView.text = DeviceUiHelper.instance.nullToEmpty(
                ResourceUtils.instance.getFormattedString(
                    context, R.string.str_parking_validity_time2,
                    dataList.startDate.toString() + " " +
                            ResourceUtils.instance.getString(context, R.string.str_to) + " " +
                            dataList.endDate.toString()
                )
            )

            // Cleared first so that a recycled holder does not keep the previous row's plates when
            // this card has no usable first plate.
            holder.plateNumView.text = ""
            // Plates are shown only when the list exists and its first entry has a non-null,
            // non-empty plateNum. An empty list therefore never reaches the size switch below.
            if (dataList.plateNumData != null) {
                if (dataList.plateNumData?.getOrNull(0)?.plateNum != null) {
                    if (dataList.plateNumData?.get(0)?.plateNum!!.isNotEmpty()) {
                        // at most the first three plates are shown
                        when (dataList.plateNumData!!.size) {
                            // Plates are joined with "、". For example, [A] shows "A", [A, B] shows
                            // "A、B", and [A, B, C, D] falls to the else branch and shows "A、B、C".
                            1 -> {
                                val plate1 = dataList.plateNumData!![0].plateNum
                                //显示车牌号
                                holder.plateNumView.text = plate1
                            }
                            2 -> {
                                val plate1 = dataList.plateNumData!![0].plateNum
                                val plate2 = dataList.plateNumData!![1].plateNum
                                //显示车牌号
                                holder.plateNumView.text = StringBuilder().append(plate1).append("、")
                                    .append(plate2).toString()
                            }
                            else -> {
                                val plate1 = dataList.plateNumData!![0].plateNum
                                val plate2 = dataList.plateNumData!![1].plateNum
                                val plate3 = dataList.plateNumData!![2].plateNum
                                //显示车牌号
                                holder.plateNumView.text =
                                    StringBuilder().append(plate1).append("、")
                                        .append(plate2).append("、").append(plate3).toString()
                            }
                        }
                    }
                }
            }

            //显示车位数
            holder.plateCountView.text = DeviceUiHelper.instance.nullToEmpty(dataList.plotCount)

            //设置不可编辑的状态
            dataList.cardStatus.let {
                // The status picks the button labels and colors: grey marks an action the click
                // guards in setClickListeners will ignore, and blue marks one they pass on. Labels
                // are set again on each bind because the freeze and stop branches change them and
                // holders are recycled. A status that matches no branch sets nothing, so the
                // holder keeps the labels and colors from its last bind.
                if (it == MonthCardStateScreenEnum.TYPE_RETURN_MONEY.code) {
                    holder.pauseView.text =
                        ResourceUtils.instance.getString(context, R.string.str_pause)
                    holder.freezeView.text =
                        ResourceUtils.instance.getString(context, R.string.str_freeze)
                    holder.renewView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.returnMoneyView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.editView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.freezeView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.pauseView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                } else if (it == MonthCardStateScreenEnum.TYPE_OUT_TIME.code) {
                    // An expired card can still be renewed and edited, so only those two buttons
                    // are blue; return money, freeze and pause are grey.
                    holder.pauseView.text =
                        ResourceUtils.instance.getString(context, R.string.str_pause)
                    holder.freezeView.text =
                        ResourceUtils.instance.getString(context, R.string.str_freeze)
                    holder.returnMoneyView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.freezeView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.pauseView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.renewView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_blue_0070CC
                        )
                    )
                    holder.editView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_blue_0070CC
                        )
                    )
                } else if (it == MonthCardStateScreenEnum.TYPE_USING.code || it == MonthCardStateScreenEnum.TYPE_WAIT_USE.code) {
                    // A card in use or waiting to start has every action enabled, so all five
                    // buttons are blue.
                    holder.freezeView.text =
                        ResourceUtils.instance.getString(context, R.string.str_freeze)
                    holder.pauseView.text =
                        ResourceUtils.instance.getString(context, R.string.str_pause)
                    holder.renewView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_blue_0070CC
                        )
                    )
                    holder.returnMoneyView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_blue_0070CC
                        )
                    )
                    holder.editView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_blue_0070CC
                        )
                    )
                    holder.freezeView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_blue_0070CC
                        )
                    )
                    holder.pauseView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_blue_0070CC
                        )
                    )
                } else if (it == MonthCardStateScreenEnum.TYPE_FREEZE.code) {
                    // A frozen card offers only unfreezing: the freeze button is relabelled with
                    // str_dismiss_freeze and is the only blue button.
                    holder.pauseView.text =
                        ResourceUtils.instance.getString(context, R.string.str_pause)
                    holder.freezeView.text =
                        ResourceUtils.instance.getString(context, R.string.str_dismiss_freeze)
                    holder.renewView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.returnMoneyView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.editView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.pauseView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.freezeView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_blue_0070CC
                        )
                    )
                } else if (it == MonthCardStateScreenEnum.TYPE_STOP.code) {
                    // A stopped card offers only recovery: the pause button is relabelled with
                    // str_recover and is the only blue button.
                    holder.freezeView.text =
                        ResourceUtils.instance.getString(context, R.string.str_freeze)
                    holder.pauseView.text =
                        ResourceUtils.instance.getString(context, R.string.str_recover)
                    holder.renewView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.returnMoneyView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.editView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                    holder.pauseView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_blue_0070CC
                        )
                    )
                    holder.freezeView.setTextColor(
                        ResourceUtils.instance.getColor(
                            context, R.color.color_grey_BBBBBB
                        )
                    )
                }
            }

            //设置是否被选中
            if (dataList.isSelect) {
                // The adapter never changes isSelect itself, so the checkbox image changes only
                // when this row is bound again after the data changes.
                holder.selectImage.setImageResource(R.drawable.ic_select_check_box)
            } else {
                holder.selectImage.setImageResource(R.drawable.ic_un_select_check_box)
            }

            // cardStatus must be non-null here, because the !! throws a NullPointerException
            // before any listener is attached.
            setClickListeners(holder, dataList.cardStatus!!)
        }
    }

    /**
     * Runs on every bind, so each new set of listeners replaces the last and captures this row's
     * status. The position is read from layoutPosition at tap time, not at bind time, so it
     * reflects any moves since the bind.
     */
    private fun setClickListeners(holder: MonthCardViewHolder, cardStatus: String) {
        holder.renewView.setOnClickListener {
            // Renew is ignored for refunded, frozen and stopped cards, matching the grey color set
            // in onBindViewHolder. Expired cards may still be renewed.
            if (cardStatus == MonthCardStateScreenEnum.TYPE_RETURN_MONEY.code) return@setOnClickListener
            if (cardStatus == MonthCardStateScreenEnum.TYPE_FREEZE.code) return@setOnClickListener
            if (cardStatus == MonthCardStateScreenEnum.TYPE_STOP.code) return@setOnClickListener
            val position = holder.layoutPosition
            itemClickListener.onReNewClickListener(holder.itemView, position)
        }

        holder.selectImage.setOnClickListener {
            val position = holder.layoutPosition
            itemClickListener.onSelectCardClickListener(holder.itemView, position)
        }

        // Return money passes only for statuses outside the four listed below, which leaves in-use
        // and waiting cards among the blue states.
        holder.returnMoneyView.setOnClickListener {
            if (cardStatus == MonthCardStateScreenEnum.TYPE_RETURN_MONEY.code) return@setOnClickListener
            if (cardStatus == MonthCardStateScreenEnum.TYPE_OUT_TIME.code) return@setOnClickListener
            if (cardStatus == MonthCardStateScreenEnum.TYPE_FREEZE.code) return@setOnClickListener
            if (cardStatus == MonthCardStateScreenEnum.TYPE_STOP.code) return@setOnClickListener
            val position = holder.layoutPosition
            itemClickListener.onReturnMoneyClickListener(holder.itemView, position)
        }

        // Edit uses the same blocked statuses as renew, so expired cards stay editable.
        holder.editView.setOnClickListener {
            if (cardStatus == MonthCardStateScreenEnum.TYPE_RETURN_MONEY.code) return@setOnClickListener
            if (cardStatus == MonthCardStateScreenEnum.TYPE_FREEZE.code) return@setOnClickListener
            if (cardStatus == MonthCardStateScreenEnum.TYPE_STOP.code) return@setOnClickListener
            val position = holder.layoutPosition
            itemClickListener.onEditClickListener(holder.itemView, position)
        }

        // Freeze passes for in-use and waiting cards, and for frozen cards, where the label passed
        // on reads as unfreeze.
        holder.freezeView.setOnClickListener {
            if (cardStatus == MonthCardStateScreenEnum.TYPE_RETURN_MONEY.code) return@setOnClickListener
            if (cardStatus == MonthCardStateScreenEnum.TYPE_OUT_TIME.code) return@setOnClickListener
            if (cardStatus == MonthCardStateScreenEnum.TYPE_STOP.code) return@setOnClickListener
            val position = holder.layoutPosition
            itemClickListener.onFreezeClickListener(
                holder.itemView, position, holder.freezeView.text.toString()
            )
        }

        // Pause passes for in-use and waiting cards, and for stopped cards, where the label passed
        // on reads as recover.
        holder.pauseView.setOnClickListener {
            if (cardStatus == MonthCardStateScreenEnum.TYPE_RETURN_MONEY.code) return@setOnClickListener
            if (cardStatus == MonthCardStateScreenEnum.TYPE_OUT_TIME.code) return@setOnClickListener
            if (cardStatus == MonthCardStateScreenEnum.TYPE_FREEZE.code) return@setOnClickListener
            val position = holder.layoutPosition
            itemClickListener.onPauseClickListener(
                holder.itemView, position, holder.pauseView.text.toString()
            )
        }

        // Taps on the row are always passed on, whatever the card's status.
        holder.itemView.setOnClickListener {
            val position = holder.layoutPosition
            itemClickListener.onItemClickListener(holder.itemView, position)
        }

        // The icon is loaded through the application context with the one-argument getDrawable, so
        // no activity theme is applied.
        val drawable =
            DeviceInfo.getAppContext().resources.getDrawable(R.drawable.ic_copy)
        // Explicit bounds are needed because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, draws nothing for a drawable whose bounds were
        // never set. The width comes from dimen_80_dip and the height from dimen_36_dip.
        drawable.setBounds(
            0, 0,
            ResourceUtils.instance.getDimensionPixelSize2(context, R.dimen.dimen_80_dip),
            ResourceUtils.instance.getDimensionPixelSize2(context, R.dimen.dimen_36_dip)
        )

        // The third argument is the right-hand slot, so the copy icon sits after the plate text.
        holder.plateNumView.setCompoundDrawables(null, null, drawable, null);

        // Copies the plate text exactly as shown, that is at most three plates joined by "、", then
        // shows a toast saying the text was copied and only after that notifies the listener. An
        // empty plate view copies an empty string.
        holder.plateNumView.setOnClickListener {
            ClipboardHelper(context)
                .setText(holder.plateNumView.text.toString())
            ToastUtils.instance.showToast(context, "文本已复制")
            val position = holder.layoutPosition
            itemClickListener.onPlateNumClickListener(holder.itemView, position)
        }

    }

    /**
     * Only replaces the reference and does not call any notify method, so the caller must notify
     * the adapter for the RecyclerView to redraw.
     */
    fun setEntry(list: List<MonthCardOpenManagerResponseDTO.DataBean.DataListBean>?) {
        dataList = list
    }

    /**
     * Must be called before the list can be tapped, because every click handler calls the lateinit
     * listener without a check.
     */
    public fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }
}
