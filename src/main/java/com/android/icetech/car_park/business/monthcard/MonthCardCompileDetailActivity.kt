/*
 * Shows the full detail of one month-card operation record, which arrives as a serializable intent
 * extra under MONTH_CARD_COMPILE_DETAIL. inject stores the record in listData. initView binds
 * every row and then calls setData, which fills the rows and shows or hides them according to the
 * record's cardOpertype (renewal, refund, edit, pause, shortened validity). vmAfterCreate asks the
 * view model for the combo list of the record's productId. Its success observer rewrites the
 * duration and money rows from the first combo entry, and its error observer shows a toast.
 * Tapping the plate number copies it to the clipboard.
 */
package com.android.icetech.car_park.business.monthcard

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayType2ScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.RefundPayTypeScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.AppUtils
import app.clipboard.ClipboardHelper
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.net.http.NetworkUtils
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardCompileDetailVM
import com.google.gson.Gson

/**
 * Implements OnTitleClickListener so that the title bar's back arrow can call leftReturnOnClick on
 * this activity.
 */
class MonthCardCompileDetailActivity : BaseMVVMActivity<MonthCardCompileDetailVM>(), OnTitleClickListener {

    companion object {
        /**
         * Extra key under which callers put the DataListBean. inject reads the same key, so the
         * two must match.
         */
        const val MONTH_CARD_COMPILE_DETAIL = "MONTH_CARD_COMPILE_DETAIL"
    }

    /**
     * All view fields are lateinit and bound in initView. Reading any of them before initView runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mTitleBar: TitleBarView
    private lateinit var mTvState: TextView
    private lateinit var mTvChangeDefault: TextView
    private lateinit var mTvChange: TextView
    private lateinit var mRelChange: RelativeLayout
    private lateinit var mTvCompilePerson: TextView
    private lateinit var mTvCompileTime: TextView
    private lateinit var mTvCardOwner: TextView
    private lateinit var mTvPhone: TextView
    private lateinit var mTvValidityTime: TextView
    private lateinit var mTvCardState: TextView
    private lateinit var mTvPlateNum: TextView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvProductName: TextView
    private lateinit var mTvDuration: TextView
    private lateinit var mTvMoney: TextView
    private lateinit var mTvPlotCount: TextView
    private lateinit var mTvBuyNum: TextView
    private lateinit var mTvMoreDay: TextView
    private lateinit var mTvNeedPay: TextView
    private lateinit var mTvPayMoney: TextView
    private lateinit var mTvPayChannel: TextView
    private lateinit var mTvPayMethod: TextView
    private lateinit var mTvSendState: TextView
    private lateinit var mTvArea: TextView
    private lateinit var mRelPeriodTime: RelativeLayout       //有效期
    private lateinit var mRelPeriodTimeTo: RelativeLayout       //变更后有效期
    private lateinit var mTvPeriodTime: TextView
    private lateinit var mTvPeriodTimeTo: TextView
    private lateinit var mTvWaterCode: TextView
    private lateinit var mRelWaterCode: RelativeLayout
    private lateinit var mRelRefundWaterCode: RelativeLayout
    private lateinit var mTvRefundWaterCode: TextView
    private lateinit var mRelRefundPrice: RelativeLayout
    private lateinit var mTvRefundPrice: TextView
    private lateinit var mViewLineRefund: View
    private lateinit var mRelRefundType: RelativeLayout
    private lateinit var mTvRefundType: TextView
    private lateinit var mRelRefundState: RelativeLayout
    private lateinit var mTvRefundState: TextView
    private lateinit var mTvComboTime: TextView
    private lateinit var mRelMoneyDay: RelativeLayout
    private lateinit var mTvMoneyDay: TextView

    /**
     * The record being shown. It stays null when the intent has no extra under the key, and then
     * setData leaves every row as the layout defines it and vmAfterCreate sends no request.
     */
    private var listData: MonthCardCompileRecordResponseDTO.DataBean.DataListBean? = null
    override val layoutId: Int
        get() = R.layout.activity_month_card_compile_detail

    override fun initListener() {
        mTitleBar.setOnLeftReturnClick(this)
        // The plate text view gets this activity as its click listener, and viewClick matches
        // tv_plate_num to copy the plate.
        mTvPlateNum.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBar = findViewById(R.id.title_bar)
        mTvState = findViewById(R.id.tv_state)
        mTvChangeDefault = findViewById(R.id.tv_change_default)
        mTvChange = findViewById(R.id.tv_change)
        mRelChange = findViewById(R.id.rel_change)
        mTvCompilePerson = findViewById(R.id.tv_compile_person)
        mTvCompileTime = findViewById(R.id.tv_compile_time)
        mTvCardOwner = findViewById(R.id.tv_card_owner)
        mTvPhone = findViewById(R.id.tv_phone)
        mTvValidityTime = findViewById(R.id.tv_validity_time)
        mTvCardState = findViewById(R.id.tv_card_state)
        mTvPlateNum = findViewById(R.id.tv_plate_num)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvProductName = findViewById(R.id.tv_card_owner2)
        mTvDuration = findViewById(R.id.tv_duration)
        mTvMoney = findViewById(R.id.tv_money)
        mTvPlotCount = findViewById(R.id.tv_plot_count)
        mTvBuyNum = findViewById(R.id.tv_buy_num)

        mTvMoreDay = findViewById(R.id.tv_more_day)
        mTvNeedPay = findViewById(R.id.tv_need_pay)
        mTvPayMoney = findViewById(R.id.tv_pay_money)
        mTvPayChannel = findViewById(R.id.tv_pay_channel)
        mTvPayMethod = findViewById(R.id.tv_pay_method)
        mTvSendState = findViewById(R.id.tv_send_state)
        mTvArea = findViewById(R.id.tv_area)

        mRelPeriodTime = findViewById(R.id.rel_period_time)
        mRelPeriodTimeTo = findViewById(R.id.rel_period_time_to)
        mTvPeriodTime = findViewById(R.id.tv_period_time)
        mTvPeriodTimeTo = findViewById(R.id.tv_period_time_to)
        mTvWaterCode = findViewById(R.id.tv_water_code)
        mRelWaterCode = findViewById(R.id.rel_water_code)
        mRelRefundWaterCode = findViewById(R.id.rel_refund_water_code)
        mTvRefundWaterCode = findViewById(R.id.tv_refund_water_code)
        mRelRefundPrice = findViewById(R.id.rel_refund_price)
        mTvRefundPrice = findViewById(R.id.tv_refund_price)
        mViewLineRefund = findViewById(R.id.view_line_refund)
        mRelRefundType = findViewById(R.id.rel_refund_type)
        mTvRefundType = findViewById(R.id.tv_refund_type)
        mRelRefundState = findViewById(R.id.rel_refund_state)
        mTvRefundState = findViewById(R.id.tv_refund_state)
        mTvComboTime = findViewById(R.id.tv_combo_time)
        mRelMoneyDay = findViewById(R.id.rel_money_day)
        mTvMoneyDay = findViewById(R.id.tv_money_day)

        // Copy icon drawn to the right of the plate number, next to the text that a tap copies.
        val drawable: Drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
        // setCompoundDrawables draws a drawable inside its own bounds, so the bounds must be set
        // first or the icon has zero size. Width and height come from two dimension resources.
        drawable.setBounds(
            0, 0,
            ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_80_dip),
            ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_36_dip)
        )
        mTvPlateNum.setCompoundDrawables(null, null, drawable, null)
        // setData runs only after every view is bound, and it reads listData, so inject must
        // already have filled the record by this point.
        setData()
    }

    override fun inject() {
        // The extra is read twice, once for the null test and once for the cast. Any non-null
        // value that is not a DataListBean makes the cast throw ClassCastException.
        if (intent.getSerializableExtra(MONTH_CARD_COMPILE_DETAIL) != null) {
            listData = intent.getSerializableExtra(MONTH_CARD_COMPILE_DETAIL) as MonthCardCompileRecordResponseDTO.DataBean.DataListBean
            // The whole record is logged as JSON under the "fetch" tag for debugging.
            AppLogger.debug("fetch", "当前详情的数据 " + Gson().toJson(listData))
        }
    }


    @SuppressLint("SetTextI18n")
    private fun setData() {
        if (listData != null) {
            // The header label is the text MonthCardCompileTypeScreenEnum maps from cardOpertype.
            // A null type skips the lookup and passes null to nullToEmpty.
            mTvState.text = DeviceUiHelper.nullToEmpty(listData?.cardOpertype?.let {
                (MonthCardCompileTypeScreenEnum.getTypeByCode(it))
            })
            if (listData?.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_RENEW.code) {    //续费
                mRelChange.visibility = View.VISIBLE
                mTvChangeDefault.text = ResourceUtils.getString(this, R.string.str_renew_time)

                // A renewal record must carry a non-null remark, since it is force-unwrapped here.
                val remark: String = listData!!.remark!!
                // Only the last 23 characters of a long remark are shown. For a 30-character
                // remark, start is 7 and end is 30, so characters 7 through 29 appear. A remark of
                // 23 characters or fewer is shown whole.
                if (remark.length > 23) {
                    val start: Int = remark.length - 23
                    val end: Int = remark.length
                    mTvChange.text = remark.substring(start, end)
                } else {
                    mTvChange.text = listData!!.remark
                }
                //判断是否续费还是套餐
                if (ResourceUtils.isNotEmpty(listData!!.renewDays.toString()) && listData!!.renewDays.toString() != "null" && ResourceUtils.isNotEmpty(
                        listData!!.dailyFee.toString()
                    ) && listData!!.dailyFee.toString() != "null"
                ) {
                    //续费日租
                    mTvComboTime.text = "续费时长"
                    // A renewal counts as daily when both renewDays and dailyFee are present. In
                    // Kotlin, toString() on null gives the text "null", which is why each value is
                    // checked against that string as well as for emptiness. In this case the
                    // daily-fee row appears and the duration shows the day count, e.g. renewDays
                    // 15 gives "15天".
                    mRelMoneyDay.visibility = View.VISIBLE
                    mTvDuration.text = listData!!.renewDays.toString() + "天"
                    mTvMoneyDay.text = DeviceUiHelper.nullToEmpty(listData!!.dailyFee) + "元"
                } else {
                    //正常续费
                    mRelMoneyDay.visibility = View.GONE
                    // Otherwise it is a package renewal: the daily-fee row is hidden and the
                    // duration is the package length formatted with str_duration_time. A null
                    // duration passes null to nullToEmpty.
                    mTvComboTime.text = "套餐时长（月）"
                    mTvDuration.text = DeviceUiHelper.nullToEmpty(
                        listData!!.duration?.let {
                            ResourceUtils.getFormattedString(
                                this, R.string.str_duration_time,
                                it
                            )
                        }
                    )
                }
            } else if (listData?.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_REFUND.code) {    //退卡
                // For a refund, the change row carries the refunded amount with the yuan unit, and
                // the refund-method row shows the label RefundPayTypeScreenEnum maps from
                // refundMethod.
                mRelChange.visibility = View.VISIBLE
                mRelRefundType.visibility = View.VISIBLE
                mTvRefundType.text =
                    DeviceUiHelper.nullToEmpty(listData!!.refundMethod?.let { (RefundPayTypeScreenEnum.getTypeByCode(it)) })
                mTvChangeDefault.text = ResourceUtils.getString(this, R.string.str_return_premium_money)
                mTvChange.text =
                    DeviceUiHelper.nullToEmpty(listData!!.refund) + " " + ResourceUtils.getString(
                        this,
                        R.string.str_unit_yuan
                    )
                // The refund serial row is hidden only when refundMethod is exactly "0", so a null
                // refundMethod still shows it. The serial text is set in both cases.
                if (listData!!.refundMethod != "0") {
                    mRelRefundWaterCode.visibility = View.VISIBLE
                } else {
                    mRelRefundWaterCode.visibility = View.GONE
                }
                mTvRefundWaterCode.text = listData!!.refundNo

            } else if (listData?.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_EDIT.code) {    //更新
                // Edit and pause records both put remark in the change row, each under its own
                // caption.
                mRelChange.visibility = View.VISIBLE
                mTvChangeDefault.text = ResourceUtils.getString(this, R.string.str_update_info)
                mTvChange.text = DeviceUiHelper.nullToEmpty(listData!!.remark)

            } else if (listData?.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_STOP.code) {    //暂停
                mRelChange.visibility = View.VISIBLE
                mTvChangeDefault.text = ResourceUtils.getString(this, R.string.str_pause_time)
                mTvChange.text = DeviceUiHelper.nullToEmpty(listData!!.remark)

            } else if (listData?.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_SHORTEN_TIME.code) {    //缩短时间
                //有效期
                mRelPeriodTime.visibility = View.VISIBLE
                // A shortened-validity record shows the validity before and after the change as
                // "start to end" ranges, plus the refund divider and refund rows below.
                mRelPeriodTimeTo.visibility = View.VISIBLE
                mTvPeriodTime.text =
                    DeviceUiHelper.nullToEmpty(listData?.startDate) + " " + ResourceUtils.getString(
                        this,
                        R.string.str_to
                    ) + " " + DeviceUiHelper.nullToEmpty(listData?.endDate)
                mTvPeriodTimeTo.text =
                    DeviceUiHelper.nullToEmpty(listData?.afterStartTime) + " " + ResourceUtils.getString(
                        this, R.string.str_to
                    ) + " " +
                DeviceUiHelper.nullToEmpty(listData?.afterEndTime)
                //退款
                mViewLineRefund.visibility = View.VISIBLE
                if (listData!!.refundMethod != "0") {
                    mRelRefundWaterCode.visibility = View.VISIBLE
                } else {
                    mRelRefundWaterCode.visibility = View.GONE
                }
                mTvRefundWaterCode.text = listData!!.refundNo

                mRelRefundPrice.visibility = View.VISIBLE
                // When refund is null its text is "null", so the price falls back to "0 元".
                // Otherwise " 元" is appended, e.g. a refund of 30 shows as "30 元".
                mTvRefundPrice.text =
                    if (listData!!.refund.toString() != "null") (listData!!.refund.toString() + " 元") else ("0 元")

                mRelRefundType.visibility = View.VISIBLE
                mTvRefundType.text =
                    DeviceUiHelper.nullToEmpty(listData!!.refundMethod?.let { (RefundPayTypeScreenEnum.getTypeByCode(it)) })

                mRelRefundState.visibility = View.VISIBLE
                // refundStatus codes "2", "3" and "4" map to refunding, refund succeeded and
                // refund failed. Any other code, or null, leaves the state text as the layout sets
                // it.
                if (listData!!.refundStatus != null) {
                    when (listData!!.refundStatus) {
                        "2" -> {
                            mTvRefundState.text = "退款中"
                        }
                        "3" -> {
                            mTvRefundState.text = "退款成功"
                        }
                        "4" -> {
                            mTvRefundState.text = "退款失败"
                        }
                    }
                }

            } else {
                // Any other operation type hides the change row, and no type-specific rows are
                // shown.
                mRelChange.visibility = View.GONE
            }

            // The fields from here on are filled for every operation type, after the type branch.
            mTvCompilePerson.text = DeviceUiHelper.nullToEmpty(listData?.operAccount)
            mTvCompileTime.text = DeviceUiHelper.nullToEmpty(listData?.operTime)
            mTvCardOwner.text = DeviceUiHelper.nullToEmpty(listData?.cardOwner)
            mTvProductName.text = DeviceUiHelper.nullToEmpty(listData?.productName)
            mTvPhone.text = DeviceUiHelper.nullToEmpty(listData?.phone)
            mTvValidityTime.text =
                DeviceUiHelper.nullToEmpty(listData?.startDate) + " " + ResourceUtils.getString(
                    this,
                    R.string.str_to
                ) + " " + DeviceUiHelper.nullToEmpty(listData?.endDate)
            // Card state uses the same cardOpertype mapping as the header label, so both show the
            // same text.
            mTvCardState.text = DeviceUiHelper.nullToEmpty(listData?.cardOpertype?.let {
                (MonthCardCompileTypeScreenEnum.getTypeByCode(it))
            })
            mTvPlateNum.text = DeviceUiHelper.nullToEmpty(listData?.plateNum)
            mTvParkName.text = DeviceUiHelper.nullToEmpty(listData?.parkName)

            // This runs after the per-type block, so for types other than renewal, whenever renewDays
            // and dailyFee are both present the duration text is replaced with the formatted package duration.
            if (listData?.cardOpertype != MonthCardCompileTypeScreenEnum.TYPE_RENEW.code && ResourceUtils.isNotEmpty(listData!!.renewDays.toString()) && listData!!.renewDays.toString() != "null" && ResourceUtils.isNotEmpty(
                    listData!!.dailyFee.toString()
                ) && listData!!.dailyFee.toString() != "null"
            ) {
                //不为空
                mTvDuration.text = DeviceUiHelper.nullToEmpty(
                    listData!!.duration?.let {
                        ResourceUtils.getFormattedString(
                            this, R.string.str_duration_time,
                            it
                        )
                    }
                )
            }

            // The paid amount goes here and again into mTvPayMoney below. The combo observer in
            // vmAfterCreate may later replace only this one with the combo's price.
            mTvMoney.text = DeviceUiHelper.nullToEmpty(
                listData!!.payMoney + ResourceUtils.getString(
                    this, R.string.str_unit_yuan
                )
            )
            // Lot count and purchase count both get the str_num unit suffix appended.
            mTvPlotCount.text = DeviceUiHelper.nullToEmpty(
                listData!!.plotCount + ResourceUtils.getString(
                    this,
                    R.string.str_num
                )
            )
            mTvBuyNum.text = DeviceUiHelper.nullToEmpty(
                listData!!.buyNum + ResourceUtils.getString(
                    this,
                    R.string.str_num
                )
            )

            // Extra days and the amount still due each fall back to "0" plus their unit when the
            // value is empty or prints as "null".
            mTvMoreDay.text = if (ResourceUtils.isNotEmpty(listData!!.addDay.toString()) && listData!!.addDay.toString() != "null") {
                (DeviceUiHelper.nullToEmpty(
                    listData!!.addDay + ResourceUtils.getString(
                        this,
                        R.string.str_add_day
                    )
                ))
            } else {
                ("0" + ResourceUtils.getString(
                    this, R.string.str_add_day
                ))
            }

            mTvNeedPay.text = if (ResourceUtils.isNotEmpty(listData!!.addAmount.toString()) && listData!!.addAmount.toString() != "null") {
                (DeviceUiHelper.nullToEmpty(
                    listData!!.addAmount + ResourceUtils.getString(this, R.string.str_unit_yuan)
                ))
            } else {
                ("0" + ResourceUtils.getString(
                    this, R.string.str_unit_yuan
                ))
            }

            mTvPayMoney.text = DeviceUiHelper.nullToEmpty(
                listData!!.payMoney + ResourceUtils.getString(
                    this, R.string.str_unit_yuan
                )
            )
            // The payment serial row follows the same refundMethod rule as the refund serial rows:
            // it is hidden only for "0".
            if (listData!!.refundMethod != "0") {
                mRelWaterCode.visibility = View.VISIBLE
            } else {
                mRelWaterCode.visibility = View.GONE
            }
            // outTradeNo is written only when present. Otherwise the serial text keeps whatever
            // the layout sets.
            if (ResourceUtils.isNotEmpty(listData!!.outTradeNo.toString()) && listData!!.outTradeNo != null) {
                mTvWaterCode.text = listData!!.outTradeNo.toString()
            }
            // Channel, method and issue state are display labels looked up from their codes in the
            // matching screen enums. A null code skips the lookup.
            mTvPayChannel.text = DeviceUiHelper.nullToEmpty(listData!!.payChannel?.let {
                (PayChannelScreenEnum.findTypeByCode(it))
            })
            mTvPayMethod.text = DeviceUiHelper.nullToEmpty(listData!!.payMethod?.let {
                (PayType2ScreenEnum.findTypeByCode(it))
            })
            mTvSendState.text = DeviceUiHelper.nullToEmpty(listData!!.sendStatus?.let {
                (MonthCardIssueStateScreenEnum.getTypeByCode(it))
            })
            // With no region data, or an empty list, the area reads as the whole car park
            // (str_all_park). Otherwise the region names are joined by listToString.
            if (!listData!!.regionData.isNullOrEmpty()) {
                mTvArea.text = listToString(listData!!.regionData!!)
            } else {
                mTvArea.text = ResourceUtils.getString(this, R.string.str_all_park)
            }

        }
    }


    /**
     * Joins the regionName values with "、" and adds no trailing separator. Regions A, B, C give
     * "A、B、C", a single region gives just its name, and an empty list gives an empty string.
     */
    private fun listToString(list: List<MonthCardCompileRecordResponseDTO.DataBean.DataListBean.RegionDataBean>): String {
        val result = StringBuilder()
        if (list.isNotEmpty()) {
            for (i in list.indices) {
                if (i < list.size - 1) {
                    result.append(list[i].regionName + "、")
                } else {
                    result.append(list[i].regionName)
                }
            }
        }
        return result.toString()
    }


    /**
     * Sends the combo-list request only when the network type is not -1 and the record has a
     * non-empty productId, and shows a loading dialog first. Both observers are registered in
     * every case, and each hides the loading dialog when it fires.
     */
    override fun vmAfterCreate() {
        if (-1 != NetworkUtils.getNetworkType(this)) {
            if (listData != null && listData?.productId != null) {
                val cardTypeId = listData!!.productId
                if (cardTypeId != null && ResourceUtils.isNotEmpty(cardTypeId)) {
                    showLoadingDialog()
                    viewModel.requestMonthCardComboList(cardTypeId)
                }
            }
        }
        viewModel.fetchMonthCardComboCompileSuccess.observe(this, Observer {
            hideLoading()
            // Only the first combo entry is used; its duration and payMoney overwrite what setData
            // wrote to mTvDuration and mTvMoney, but a daily renewal keeps its day count.
            if (it.data != null && it.data!!.dataList?.isNotEmpty() == true && it.data?.dataList != null) {
                // The day count is kept only for a renewal whose daily-fee row setData made
                // visible. This check relies on setData having already run in initView.
                if (listData?.cardOpertype != MonthCardCompileTypeScreenEnum.TYPE_RENEW.code || mRelMoneyDay.visibility != View.VISIBLE) mTvDuration.text = DeviceUiHelper.nullToEmpty(
                    it.data!!.dataList!![0].duration?.let { duration ->
                        ResourceUtils.getFormattedString(
                            this, R.string.str_duration_time,
                            duration
                        )
                    }
                )
                // The price comes from the first combo entry with the yuan unit and replaces the
                // record's payMoney in mTvMoney. mTvPayMoney keeps the record's own value.
                mTvMoney.text = DeviceUiHelper.nullToEmpty(
                    it.data!!.dataList!![0].payMoney + ResourceUtils.getString(
                        this, R.string.str_unit_yuan
                    )
                )
            }
        })

        viewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            // A null error message only hides the loading dialog, with no toast.
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })

    }

    override fun leftReturnOnClick() {
        // The back arrow in the title bar just closes this screen. Nothing is passed back to the
        // caller.
        this.finish()
    }


    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_plate_num -> {
                // Copies the plate text as currently displayed, not the raw plateNum field, then
                // confirms with a toast.
                val clipboardHelper = ClipboardHelper(this)
                clipboardHelper.setText(mTvPlateNum.text.toString())
                ToastUtils.showToast(this, "文本已复制")
            }
        }

    }


}
