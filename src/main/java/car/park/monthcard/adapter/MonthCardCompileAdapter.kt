/*
 * Binds month-card revision records into a RecyclerView, one row per record, showing the owner,
 * operation type, up to three plates, validity range, plate count, issue state and an amount
 * chosen by operation type. The caller passes a context to the constructor and hands over the list
 * with setEntry. A listener must be registered through setOnItemClickListener before any tap,
 * because taps on the row, the issue icon and the plate text all call into it. A tap on the plate
 * text also copies that text to the clipboard and shows a toast before the listener is told.
 */
package car.park.monthcard.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import app.ui.activity.AppUtils
import app.clipboard.ClipboardHelper
import app.util.log.ToastUtils
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO

/**
 * 月卡修订记录Adapter
 */
class MonthCardCompileAdapter : RecyclerView.Adapter<MonthCardCompileAdapter.MonthCardCompileHolder> {

    private var mContext: Context
    /**
     * Null until setEntry is called, so getItemCount reports 0 until then. The adapter keeps the
     * caller's list reference rather than a copy.
     */
    private var mList: MutableList<MonthCardCompileRecordResponseDTO.DataBean.DataListBean>? = null
    /**
     * Declared lateinit, so a tap on the row, the issue icon or the plate text before
     * setOnItemClickListener has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    constructor(mContext: Context) {
        this.mContext = mContext
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthCardCompileHolder {
        // The item is inflated with a null parent, so layout params from its root attributes are
        // not resolved against the RecyclerView.
        val view = View.inflate(mContext, R.layout.item_month_card_compile, null)
        return MonthCardCompileHolder(view)
    }

    /**
     * Only swaps the reference and does not notify the adapter. The caller must call a notify
     * method for rows to redraw with the new data.
     */
    fun setEntry(list: MutableList<MonthCardCompileRecordResponseDTO.DataBean.DataListBean>) {
        mList = list
    }

    fun setOnItemClickListener(mListener: OnItemClickListener) {
        this.mOnItemClickListener = mListener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MonthCardCompileHolder, position: Int) {
        // When the list is null this whole block is skipped, but the click listeners and the copy
        // icon below are still attached.
        mList?.get(position)?.let { bean ->
            holder.companyName.text = DeviceUiHelper.nullToEmpty(bean.cardOwner)
            holder.state.text = DeviceUiHelper.nullToEmpty(bean.cardOpertype?.let { MonthCardCompileTypeScreenEnum.getTypeByCode(it) })

            // At most the first three plates are shown, joined by "、". For example,
            // ["A","B","C","D"] gives "A、B、C". An empty or null list leaves the plate text
            // empty.
            holder.plateNum.text = ""
            // The plate text was cleared just above because holders are recycled. Without that, a
            // row with no plates would keep the plates of the row bound before it.
            bean.plateList?.let { plateList ->
                if (plateList.isNotEmpty()) {
                    when (plateList.size) {
                        1 -> {
                            holder.plateNum.text = plateList[0]
                        }
                        2 -> {
                            holder.plateNum.text = "${plateList[0]}、${plateList[1]}"
                        }
                        else -> {
                            // The else branch covers three or more plates. For example, a list of
                            // five shows only the first three.
                            holder.plateNum.text = "${plateList[0]}、${plateList[1]}、${plateList[2]}"
                        }
                    }
                }
            }

            // The range is built as startDate, a space, the localized "to" string, a space and
            // endDate. The whole range string is then passed as the single format argument of
            // str_parking_validity_time2.
            holder.validityTime.text = DeviceUiHelper
                    .nullToEmpty(ResourceUtils
                            .getFormattedString(mContext, R.string.str_parking_validity_time2,
                                    bean.startDate + " " + ResourceUtils
                                            .getString(mContext, R.string.str_to) + " " + bean.endDate))
            holder.plateCount.text = DeviceUiHelper.nullToEmpty(bean.plotCount)

            holder.issueState.text = DeviceUiHelper.nullToEmpty(bean.sendStatus?.let { MonthCardIssueStateScreenEnum.getTypeByCode(it) })

            // Open and renew show payMoney. Refund and shorten-time show refund, both under the
            // return-account label. Any other type hides moneyLayout.
            holder.moneyLayout.visibility = View.GONE
            // Visibility was reset to GONE above because holders are reused, so a row of another
            // type does not keep an amount shown from an earlier row. These four checks are
            // separate ifs on the same field, so at most one matches when the codes differ.
            if (bean.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_OPEN.code) {
                holder.moneyLayout.visibility = View.VISIBLE
                holder.moneyType.text = ResourceUtils.getString(mContext, R.string.str_month_open_account)
                holder.money.text = "￥ ${bean.payMoney}"
            }
            if (bean.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_RENEW.code) {
                holder.moneyLayout.visibility = View.VISIBLE
                holder.moneyType.text = ResourceUtils.getString(mContext, R.string.str_month_renew_account)
                holder.money.text = "￥ ${bean.payMoney}"
            }
            if (bean.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_REFUND.code) {
                holder.moneyLayout.visibility = View.VISIBLE
                holder.moneyType.text = ResourceUtils.getString(mContext, R.string.str_month_return_account)
                holder.money.text = "￥ ${bean.refund}"
            }
            if (bean.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_SHORTEN_TIME.code) {
                holder.moneyLayout.visibility = View.VISIBLE
                holder.moneyType.text = ResourceUtils.getString(mContext, R.string.str_month_return_account)
                holder.money.text = "￥ ${bean.refund}"
            }


        }

        // The listeners are set again on every bind, replacing earlier ones. They read
        // layoutPosition at click time, so they report where the row is when tapped, not where it
        // was when bound.
        holder.issueIcon.setOnClickListener {
            mOnItemClickListener.onLookIssueStateClickListener(holder.itemView, holder.layoutPosition)
        }

        holder.itemView.setOnClickListener {
            mOnItemClickListener.onItemClickListener(holder.itemView, holder.layoutPosition)
        }

        // Explicit bounds are needed because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws the drawable only at the bounds already set on it. The icon is placed to
        // the right of the plate text.
        val drawable: Drawable = AppUtils.fetchAppContext().getResources().getDrawable(R.drawable.ic_copy)
        drawable.setBounds(0, 0,
                ResourceUtils.getDimensionPixelSize2(mContext, R.dimen.dimen_80_dip),
                ResourceUtils.getDimensionPixelSize2(mContext, R.dimen.dimen_36_dip))
        holder.plateNum.setCompoundDrawables(null, null, drawable, null)

        holder.plateNum.setOnClickListener {
            // This copies the text as displayed, which holds at most three plates joined by "、",
            // not the full plate list.
            ClipboardHelper(mContext).setText(holder.plateNum.text.toString())
            ToastUtils.showToast(mContext, "文本已复制")
            mOnItemClickListener.onPlateNumClickListener(holder.itemView, holder.layoutPosition)
        }

    }

    /**
     * Looks up the ten child views by id once per inflated item, so binding needs no further
     * lookups. Each id must exist in item_month_card_compile.
     */
    class MonthCardCompileHolder : RecyclerView.ViewHolder {

        var companyName: TextView
        var state: TextView
        var plateNum: TextView
        var validityTime: TextView
        var plateCount: TextView
        var issueState: TextView
        var issueIcon: ImageView
        var money: TextView
        var moneyType: TextView
        var moneyLayout: LinearLayout

        constructor(view: View) : super(view) {
            companyName = view.findViewById<TextView>(R.id.tv_company_name)
            state = view.findViewById<TextView>(R.id.tv_state)
            plateNum = view.findViewById<TextView>(R.id.tv_plate_num)
            validityTime = view.findViewById<TextView>(R.id.tv_validity_time)
            plateCount = view.findViewById<TextView>(R.id.tv_plate_count)
            issueState = view.findViewById<TextView>(R.id.tv_issue_state)
            issueIcon = view.findViewById<ImageView>(R.id.iv_issue)
            money = view.findViewById<TextView>(R.id.tv_money)
            moneyType = view.findViewById<TextView>(R.id.tv_money_type)
            moneyLayout = view.findViewById<LinearLayout>(R.id.lin_money)
        }
    }

    /**
     * All three callbacks receive the row's itemView, even for icon and plate taps, along with the
     * holder's layout position.
     */
    interface OnItemClickListener {
        fun onLookIssueStateClickListener(view: View, position: Int)
        fun onItemClickListener(view: View, position: Int)
        fun onPlateNumClickListener(view: View, position: Int)
    }

}
