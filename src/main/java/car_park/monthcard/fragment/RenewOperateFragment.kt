/*
 * Shows one renewal record of a month card, read from a serialized fragment argument, as a
 * read-only detail page. inject stores the record in listData, and initView binds every view from
 * it. initView switches between two groups of rows: one for renewals that carry renew days and a
 * daily fee, and one for product-based renewals. vmAfterCreate asks the view model for the
 * product's combo list and hides the loading indicator when a result or an error arrives. On
 * success it overwrites the second duration row with the first combo's duration; on error it shows
 * a toast.
 */
package car_park.monthcard.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayType2ScreenEnum
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardCompileDetailVM

/**
 * Details fragment driven by MonthCardCompileDetailVM; it has no clickable actions or listeners of
 * its own.
 */
class RenewOperateFragment : BaseMVVMFragment<MonthCardCompileDetailVM>() {

    /**
     * Record being shown; it stays null when the argument is absent, and then initView fills
     * nothing and no combo request is sent.
     */
    private var listData: MonthCardCompileRecordResponseDTO.DataBean.DataListBean? = null

    /**
     * Held as fields rather than locals because they are assigned in initView; mTvDuration2 is
     * also written later by the combo-list observer.
     */
    private lateinit var mTvDuration: TextView
    /**
     * Being lateinit, this must be assigned in initView before the success observer fires, or the
     * write throws UninitializedPropertyAccessException.
     */
    private lateinit var mTvDuration2: TextView
    private lateinit var mTvMoney: TextView

    override val layoutId : Int
        get() = R.layout.fragment_renew_operate

    override fun viewClick(view: View) {}

    /**
     * Reads the record under the "MONTH_CARD_COMPILE_DETAIL" key. The cast throws
     * ClassCastException if that key holds a different Serializable type.
     */
    override fun inject() {
        arguments?.let { bundle ->
            if (bundle.getSerializable("MONTH_CARD_COMPILE_DETAIL") != null) {
                listData = arguments?.getSerializable("MONTH_CARD_COMPILE_DETAIL") as MonthCardCompileRecordResponseDTO.DataBean.DataListBean
            }
        }
    }

    override fun initListener() {

    }

    override fun vmAfterCreate() {

        // Skip the request only when the network type reports no connection
        if (activity?.let { NetworkUtils.getNetworkType(it) } != -1) {
            if (listData != null) {
                if(listData!!.productId != null){
                    // A blank productId sends no request, so the loading indicator is never shown
                    // and the duration row keeps the value from initView.
                    if (ResourceUtils.isNotEmpty(listData!!.productId!!)){
                        // Loading is shown only when the request is really sent; both observers
                        // below dismiss it.
                        showLoading()
                        viewModel.requestMonthCardComboList(listData!!.productId!!)
                    }
                }
            }
        }

        // Only the first combo's duration is used. For example, a duration of 3 is formatted
        // through str_duration_time and replaces the text set from the record in initView. An
        // empty list or a null data field leaves the row unchanged.
        viewModel.fetchMonthCardComboCompileSuccess.observe(this, Observer<MonthCardComboManagerResponseDTO> { it ->
            dismissLoading()
            if (it.data != null) {
                if (it.data?.dataList?.isNotEmpty() == true) {
                    if (it.data?.dataList != null) {
                        var durationStr : String? = null
                        val duration = it.data!!.dataList!![0].duration
                        if (duration != null) {
                            // If the activity is gone or the duration is null, durationStr stays
                            // null and is passed through nullToEmpty.
                            durationStr = activity?.let { hostActivity ->
                                ResourceUtils.getFormattedString(
                                        hostActivity, R.string.str_duration_time,
                                        duration
                                )
                            }
                        }
                        mTvDuration2.text = DeviceUiHelper.nullToEmpty(durationStr)
                    }
                }
            }
        })

        // Every error dismisses loading; the toast appears only when the message is non-null and
        // the fragment is still attached to an activity.
        viewModel.fetchRequestError.observe(this, Observer<String> { it ->
            dismissLoading()
            if (it != null) {
                activity?.let { activity ->
                    ToastUtils.showToast(activity,it)
                }
            }
        })
    }

    /**
     * Lint is suppressed because several texts are built by concatenation, such as the days and
     * yuan suffixes.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(inflate: View) {
        val tvCardOwner: TextView = inflate.findViewById(R.id.tv_card_owner)
        val tvParkName: TextView = inflate.findViewById(R.id.tv_park_name)
        val tvState: TextView = inflate.findViewById(R.id.tv_state)
        val tvCardProperty: TextView = inflate.findViewById(R.id.tv_card_property)
        val tvPlateNum: TextView = inflate.findViewById(R.id.tv_plate_num)
        val tvArea: TextView = inflate.findViewById(R.id.tv_area)
        val tvPhone: TextView = inflate.findViewById(R.id.tv_phone)

        val relDuration: RelativeLayout = inflate.findViewById(R.id.rel_duration)
        mTvDuration = inflate.findViewById(R.id.tv_duration)
        val relMoneyDay: RelativeLayout = inflate.findViewById(R.id.rel_money_day)
        val tvMoneyDay: TextView = inflate.findViewById(R.id.tv_money_day)
        val relPeriodTimeTo: RelativeLayout = inflate.findViewById(R.id.rel_period_time_to)
        val tvPeriodTimeTo: TextView = inflate.findViewById(R.id.tv_period_time_to)

        val relProductName: RelativeLayout = inflate.findViewById(R.id.rel_product_name)
        val tvProductName: TextView = inflate.findViewById(R.id.tv_product_name)
        val relDuration2: RelativeLayout = inflate.findViewById(R.id.rel_duration2)
        mTvDuration2 = inflate.findViewById(R.id.tv_duration2)
        val relMoney: RelativeLayout = inflate.findViewById(R.id.rel_money)
        mTvMoney = inflate.findViewById(R.id.tv_money)
        val relBuyNum: RelativeLayout = inflate.findViewById(R.id.rel_buy_num)
        val tvBuyNum: TextView = inflate.findViewById(R.id.tv_buy_num)
        val tvPlotCount: TextView = inflate.findViewById(R.id.tv_plot_count)
        val relMoreDay: RelativeLayout = inflate.findViewById(R.id.rel_more_day)
        val tvMoreDay: TextView = inflate.findViewById(R.id.tv_more_day)
        val relNeedPay: RelativeLayout = inflate.findViewById(R.id.rel_need_pay)

        val tvNeedPay: TextView = inflate.findViewById(R.id.tv_need_pay)
        val tvRenewTime: TextView = inflate.findViewById(R.id.tv_renew_time)
        val tvPayMoney: TextView = inflate.findViewById(R.id.tv_pay_money)
        val tvPayMethod: TextView = inflate.findViewById(R.id.tv_pay_method)
        val tvPayChannel: TextView = inflate.findViewById(R.id.tv_pay_channel)
        val tvWaterCode: TextView = inflate.findViewById(R.id.tv_water_code)
        val tvCompilePerson: TextView = inflate.findViewById(R.id.tv_compile_person)
        val tvCompileTime: TextView = inflate.findViewById(R.id.tv_compile_time)
        val tvSendState: TextView = inflate.findViewById(R.id.tv_send_state)
        val tvRemark: TextView = inflate.findViewById(R.id.tv_remark)

        listData?.let {
            tvCardOwner.text = DeviceUiHelper.nullToEmpty(it.cardOwner)
            tvParkName.text = DeviceUiHelper.nullToEmpty(it.parkName)

            // Maps the operation-type code to its display text; a null code passes null to
            // nullToEmpty.
            tvState.text = DeviceUiHelper.nullToEmpty(it.cardOpertype?.let { code ->
                MonthCardCompileTypeScreenEnum.getTypeByCode(
                        code
                )
            })

            // Only the exact string "1" means personal; every other value, null included, shows
            // the company label.
            tvCardProperty.text = if (it.cardProperty == "1") {
                activity?.let { activity ->
                    ResourceUtils.getString(activity,R.string.str_personal)
                }
            } else {
                activity?.let { activity ->
                    ResourceUtils.getString(activity,R.string.str_company)
                }
            }
            tvPlateNum.text = DeviceUiHelper.nullToEmpty(it.plateNum)

            // With regions, for example names A and B, the text is "A、B"; with a null or empty
            // list, the all-park string is shown.
            if (it.regionData?.isNotEmpty() == true) {
                tvArea.text = listToString(it.regionData!!)
            } else {
                tvArea.text = activity?.let { activity ->
                    ResourceUtils.getString(activity,R.string.str_all_park)
                }
            }

            tvPhone.text = DeviceUiHelper.nullToEmpty(it.phone)

            // Kotlin's toString on a null value returns "null", so this test rejects both a
            // missing value and the literal text "null". For example, renewDays "30" and dailyFee
            // "5" pass and show "30天" and "5元". Otherwise the product rows are shown and the
            // daily-fee rows are hidden.
            if(ResourceUtils.isNotEmpty(it.renewDays.toString()) && it.renewDays.toString() != "null"
                    && ResourceUtils.isNotEmpty(it.dailyFee.toString()) && it.dailyFee.toString() != "null"){
                relDuration.visibility = View.VISIBLE
                relMoneyDay.visibility = View.VISIBLE
                relPeriodTimeTo.visibility = View.VISIBLE
                relProductName.visibility = View.GONE
                relDuration2.visibility = View.GONE
                relMoney.visibility = View.GONE
                relBuyNum.visibility = View.GONE
                relMoreDay.visibility = View.GONE
                relNeedPay.visibility = View.GONE

                mTvDuration.text = it.renewDays + "天"
                tvMoneyDay.text = DeviceUiHelper.nullToEmpty(it.dailyFee) + "元"
            }else{
                relDuration.visibility = View.GONE
                relMoneyDay.visibility = View.GONE
                relPeriodTimeTo.visibility = View.GONE
                relProductName.visibility = View.VISIBLE
                relDuration2.visibility = View.VISIBLE
                relMoney.visibility = View.VISIBLE
                relBuyNum.visibility = View.VISIBLE
                relMoreDay.visibility = View.VISIBLE
                relNeedPay.visibility = View.VISIBLE
            }

            // Built as the start date, a space, the localized "to" word, a space, and the end
            // date.
            tvRenewTime.text = DeviceUiHelper.nullToEmpty(it.startDate) + " " + activity?.let { hostActivity ->
                ResourceUtils.getString(hostActivity,R.string.str_to)
            } + " " + DeviceUiHelper.nullToEmpty(it.endDate)

            tvPeriodTimeTo.text = DeviceUiHelper.nullToEmpty(it.endDate)

            tvProductName.text = DeviceUiHelper.nullToEmpty(it.productName)

            // Initial duration from the record itself; the combo request may replace it later.
            var durationStr : String? = null
            val duration = it.duration
            if (duration != null) {
                durationStr = activity?.let { hostActivity ->
                    ResourceUtils.getFormattedString(
                            hostActivity, R.string.str_duration_time, duration
                    )
                }
            }
            mTvDuration2.text = DeviceUiHelper.nullToEmpty(durationStr)

            // The amount and the yuan unit are joined before nullToEmpty is applied, so the unit
            // is always appended, for example "100" followed by the unit string.
            mTvMoney.text = DeviceUiHelper.nullToEmpty(it.proPayMoney + activity?.let { hostActivity ->
                ResourceUtils.getString(hostActivity,R.string.str_unit_yuan)
            })

            tvBuyNum.text = DeviceUiHelper.nullToEmpty(it.buyNum + activity?.let { hostActivity ->
                ResourceUtils.getString(hostActivity,R.string.str_num)
            })

            // Plot count shares the str_num suffix with buy count; its row has no visibility
            // toggle here.
            tvPlotCount.text = DeviceUiHelper.nullToEmpty(it.plotCount + activity?.let { hostActivity ->
                ResourceUtils.getString(hostActivity,R.string.str_num)
            })

            // A null, empty or "null" addDay falls back to "0" followed by the extra-day suffix.
            // An addDay of "5" shows "5" with that suffix.
            val moreDayValue = if (it.addDay != null && ResourceUtils.isNotEmpty(it.addDay.toString()) && it.addDay != "null") {
                DeviceUiHelper.nullToEmpty(it.addDay + activity?.let { hostActivity ->
                    ResourceUtils.getString(hostActivity,R.string.str_add_day)
                })
            }else{
                "0" + activity?.let { hostActivity ->
                    ResourceUtils.getString(hostActivity,R.string.str_add_day)
                }
            }
            tvMoreDay.text = moreDayValue

            // Same fallback as extra days, but for the amount to pay: a missing value gives "0"
            // followed by the yuan unit.
            val needPay = if (it.addAmount != null && ResourceUtils.isNotEmpty(it.addAmount.toString()) && it.addAmount != "null"){
                DeviceUiHelper.nullToEmpty(it.addAmount + activity?.let { hostActivity ->
                    ResourceUtils.getString(hostActivity,R.string.str_unit_yuan)
                })
            }else{
                "0" + activity?.let { hostActivity ->
                    ResourceUtils.getString(hostActivity,R.string.str_unit_yuan)
                }
            }
            tvNeedPay.text = needPay

            tvPayMoney.text = DeviceUiHelper.nullToEmpty(it.payMoney + activity?.let { hostActivity ->
                ResourceUtils.getString(hostActivity,R.string.str_unit_yuan)
            })
            // Payment method and channel codes are each mapped through their own screen enum; a
            // null code passes null to nullToEmpty.
            tvPayMethod.text = DeviceUiHelper.nullToEmpty(it.payMethod?.let { code ->
                PayType2ScreenEnum.findTypeByCode(code)
            })
            tvPayChannel.text = DeviceUiHelper.nullToEmpty(it.payChannel?.let { code ->
                PayChannelScreenEnum.findTypeByCode(code)
            })
            // With no trade number, the text is never set and the view keeps whatever the layout
            // defines.
            if (ResourceUtils.isNotEmpty(it.outTradeNo.toString()) && it.outTradeNo != null) {
                tvWaterCode.text = it.outTradeNo.toString()
            }
            tvCompilePerson.text = DeviceUiHelper.nullToEmpty(it.operAccount)
            tvCompileTime.text = DeviceUiHelper.nullToEmpty(it.operTime)
            // Issue state is mapped from sendStatus through the issue-state enum.
            tvSendState.text = DeviceUiHelper.nullToEmpty(it.sendStatus?.let { code ->
                MonthCardIssueStateScreenEnum.getTypeByCode(code)
            })
            tvRemark.text = DeviceUiHelper.nullToEmpty(it.remark)
        }
    }

    /**
     * Joins region names with "、" and puts no separator after the last one. For example, [A, B, C]
     * gives "A、B、C", a single entry gives just its name, and an empty list gives "".
     */
    private fun listToString(list: List<MonthCardCompileRecordResponseDTO.DataBean.DataListBean.RegionDataBean>): String {
        val result = StringBuilder()
        if (list.isNotEmpty()) {
            for (i in list.indices) {
                // Every index except the last appends a separator, which is what prevents a
                // trailing "、".
                if (i < list.size - 1) {
                    result.append(list[i].regionName).append("、")
                } else {
                    result.append(list[i].regionName)
                }
            }
        }
        return result.toString()
    }
}
