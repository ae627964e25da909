/*
 * Shows a read-only detail screen for one month-card record handed in through the fragment
 * arguments, and can refresh the duration shown from the combo list that the view model fetches.
 * inject reads the record into listData. initView copies each field of the record into its own
 * TextView. vmAfterCreate asks for combos by the record's product id and observes the result and
 * error streams. mTvDuration is shared: initView first fills it from the record, and the combo
 * observer may later overwrite it. That observer needs initView to have assigned the lateinit view
 * before any result arrives.
 */
package car_park.monthcard.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayType2ScreenEnum
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardCompileDetailVM

class OpenOperateFragment : BaseMVVMFragment<MonthCardCompileDetailVM>() {
    override val layoutId: Int
        get() = R.layout.fragment_open_operate


    @SuppressLint("UseRequireInsteadOfGet")
    override fun inject() {
        val arguments = arguments
        // The value stored under this key must be a DataListBean, because any other Serializable
        // type fails the cast. If the key is absent or the arguments are null, listData stays
        // null.
        if (arguments != null && arguments.getSerializable("MONTH_CARD_COMPILE_DETAIL")
                != null
        ) listData =
            arguments.getSerializable("MONTH_CARD_COMPILE_DETAIL") as MonthCardCompileRecordResponseDTO.DataBean.DataListBean
    }


    /**
     * While this is null, initView binds nothing and vmAfterCreate sends no combo request, so
     * every view keeps its layout text.
     */
    private var listData: MonthCardCompileRecordResponseDTO.DataBean.DataListBean? = null
    /**
     * Assigned in initView and written again by the combo observer, which is why it is a field and
     * not a local like the other views.
     */
    private lateinit var mTvDuration: TextView

    override fun vmAfterCreate() {
        // Request the combo only when the device is not offline
        if (activity?.let { NetworkUtils.getNetworkType(it) } != -1) {
            val listData = listData
            // A null or blank product id skips both the request and the loading indicator, so no
            // result will arrive to dismiss it.
            if (listData?.productId != null && ResourceUtils.isNotEmpty(listData.productId!!)) {
                showLoading()
                viewModel.requestMonthCardComboList(listData.productId!!)
            }
        }

        // Observing with the fragment as owner ties delivery to the fragment's lifecycle.
        viewModel.fetchMonthCardComboCompileSuccess.observe(
            this,
            androidx.lifecycle.Observer { monthCardComboManagerResponseDTO: MonthCardComboManagerResponseDTO ->
                dismissLoading()
                // Only the first combo entry is used. A null data or an empty list leaves the
                // duration that initView set from the record.
                if (monthCardComboManagerResponseDTO.data != null && monthCardComboManagerResponseDTO.data!!.dataList
                        ?.isEmpty() == false
                ) {
                    if (monthCardComboManagerResponseDTO.data!!.dataList != null) {
                        val duration = monthCardComboManagerResponseDTO.data!!.dataList!![0].duration
                        var durationTime: String? = null
                        if (duration != null) {
                            // A null duration, or no attached activity, leaves durationTime null,
                            // and nullToEmpty then handles it before it is shown.
                            durationTime = activity?.let {
                                ResourceUtils.getFormattedString(
                                    it,
                                    R.string.str_duration_time,
                                    duration
                                )
                            }
                        }
                        mTvDuration.text = DeviceUiHelper.nullToEmpty(durationTime)
                    }
                }
            })
        // Errors also dismiss the loading indicator, so a failed request does not leave it
        // showing. A null message shows no toast.
        viewModel.fetchRequestError.observe(this, androidx.lifecycle.Observer { mes: String? ->
            dismissLoading()
            if (mes != null) {
                activity?.let { ToastUtils.showToast(it, mes) }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView(inflate: View) {
        val tvCardOwner: TextView = inflate.findViewById(R.id.tv_card_owner)
        val tvParkName: TextView = inflate.findViewById(R.id.tv_park_name)
        val tvState: TextView = inflate.findViewById(R.id.tv_state)
        val tvCardProperty: TextView = inflate.findViewById(R.id.tv_card_property)
        val tvPlateNum: TextView = inflate.findViewById(R.id.tv_plate_num)
        val tvArea: TextView = inflate.findViewById(R.id.tv_area)
        val tvPhone: TextView = inflate.findViewById(R.id.tv_phone)
        val tvProductName: TextView = inflate.findViewById(R.id.tv_product_name)
        mTvDuration = inflate.findViewById(R.id.tv_duration)
        val tvMoney: TextView = inflate.findViewById(R.id.tv_money)
        val tvBuyNum: TextView = inflate.findViewById(R.id.tv_buy_num)
        val tvPlotCount: TextView = inflate.findViewById(R.id.tv_plot_count)
        val tvMoreDay: TextView = inflate.findViewById(R.id.tv_more_day)
        val tvNeedPay: TextView = inflate.findViewById(R.id.tv_need_pay)
        val tvPeriodTime: TextView = inflate.findViewById(R.id.tv_period_time)
        val tvPayMoney: TextView = inflate.findViewById(R.id.tv_pay_money)
        val tvPayMethod: TextView = inflate.findViewById(R.id.tv_pay_method)
        val tvPayChannel: TextView = inflate.findViewById(R.id.tv_pay_channel)
        val tvWaterCode: TextView = inflate.findViewById(R.id.tv_water_code)
        val tvCompilePerson: TextView = inflate.findViewById(R.id.tv_compile_person)
        val tvCompileTime: TextView = inflate.findViewById(R.id.tv_compile_time)
        val tvSendState: TextView = inflate.findViewById(R.id.tv_send_state)
        val tvRemark: TextView = inflate.findViewById(R.id.tv_remark)
        // Every binding below reads listData through !!, which holds only because this check
        // guards the whole block.
        if (listData != null) {
            tvCardOwner.text = DeviceUiHelper.nullToEmpty(listData!!.cardOwner)
            tvParkName.text = DeviceUiHelper.nullToEmpty(listData!!.parkName)
            tvState.text = DeviceUiHelper.nullToEmpty(
                listData!!.cardOpertype?.let {
                    MonthCardCompileTypeScreenEnum.getTypeByCode(it)
                }
            )
            // Only the exact string "1" maps to personal. Any other value, null included, shows
            // the company text.
            val cardProperty: String? = if (listData!!.cardProperty == "1") {
                activity?.let { ResourceUtils.getString(it, R.string.str_personal) }
            } else {
                activity?.let { ResourceUtils.getString(it, R.string.str_company) }
            }
            tvCardProperty.text = cardProperty
            tvPlateNum.text = DeviceUiHelper.nullToEmpty(listData!!.plateNum)
            // A null or empty region list shows the all-park text, and otherwise the region names
            // are joined by listToString.
            if (!listData!!.regionData.isNullOrEmpty()) {
                tvArea.text = listToString(listData!!.regionData!!)
            } else {
                tvArea.text = activity?.let { ResourceUtils.getString(it, R.string.str_all_park) }
            }
            tvPhone.text = DeviceUiHelper.nullToEmpty(listData!!.phone)
            tvProductName.text = DeviceUiHelper.nullToEmpty(listData!!.productName)
            var duration: String? = null
            if (listData!!.duration != null) {
                duration = activity?.let {
                    ResourceUtils.getFormattedString(
                        it,
                        R.string.str_duration_time,
                        listData!!.duration!!
                    )
                }
            }
            mTvDuration.text = DeviceUiHelper.nullToEmpty(duration)
            // Each amount is the value's toString followed by a unit string. For example, a
            // proPayMoney of 50 gives "50" plus the str_unit_yuan text.
            tvMoney.text = DeviceUiHelper.nullToEmpty(
                listData!!.proPayMoney
                    .toString() + activity?.let { ResourceUtils.getString(it, R.string.str_unit_yuan) }
            )
            tvBuyNum.text =
                DeviceUiHelper.nullToEmpty(listData!!.buyNum.toString() + activity?.let {
                    ResourceUtils.getString(
                        it,
                        R.string.str_num
                    )
                })
            tvPlotCount.text = DeviceUiHelper.nullToEmpty(
                listData!!.plotCount
                    .toString() + activity?.let { ResourceUtils.getString(it, R.string.str_num) }
            )
            val addDay: String
            // For a null addDay, toString yields the text "null", so this string comparison is
            // what catches the null case. The else branch then shows "0" plus the add-day suffix,
            // and a value of 3 shows "3" plus that suffix.
            if (ResourceUtils.isNotEmpty(listData!!.addDay.toString()) && listData!!.addDay.toString() != "null") {
                addDay = DeviceUiHelper.nullToEmpty(
                    listData!!.addDay
                        .toString() + activity?.let { ResourceUtils.getString(it, R.string.str_add_day) }
                )
            } else {
                addDay =
                    "0" + activity?.let { ResourceUtils.getString(it, R.string.str_add_day) }
            }
            tvMoreDay.text = addDay
            val addAmount: String
            // This uses the same "null"-text check as addDay, so a missing addAmount shows "0"
            // plus the yuan unit.
            if (ResourceUtils.isNotEmpty(listData!!.addAmount.toString()) && listData!!.addAmount.toString() != "null") {
                addAmount = DeviceUiHelper.nullToEmpty(
                    listData!!.addAmount
                        .toString() + activity?.let { ResourceUtils.getString(it, R.string.str_unit_yuan) }
                )
            } else {
                addAmount =
                    "0" + activity?.let { ResourceUtils.getString(it, R.string.str_unit_yuan) }
            }
            tvNeedPay.text = addAmount
            // Builds the start date, the str_to text and the end date, with single spaces between
            // them.
            tvPeriodTime.text =
                (DeviceUiHelper.nullToEmpty(listData!!.startDate) + " " + activity?.let {
                    ResourceUtils.getString(
                        it,
                        R.string.str_to
                    )
                }
                        + " " + DeviceUiHelper.nullToEmpty(listData!!.endDate))
            tvPayMoney.text =
                DeviceUiHelper.nullToEmpty(
                    listData!!.payMoney
                        .toString() + activity?.let { ResourceUtils.getString(it, R.string.str_unit_yuan) }
                )
            // The payment method and channel codes are shown as the names that their enums return.
            // A null code skips the lookup.
            tvPayMethod.text =
                DeviceUiHelper.nullToEmpty(listData!!.payMethod?.let { PayType2ScreenEnum.findTypeByCode(it) })
            tvPayChannel.text =
                DeviceUiHelper.nullToEmpty(listData!!.payChannel?.let { PayChannelScreenEnum.findTypeByCode(it) })
            // The outTradeNo != null test is what excludes a missing value, since its toString
            // would otherwise be "null". When it fails, the view keeps its layout text.
            if (ResourceUtils.isNotEmpty(listData!!.outTradeNo.toString()) && listData!!.outTradeNo != null) {
                tvWaterCode.text = listData!!.outTradeNo.toString()
            }
            tvCompilePerson.text = DeviceUiHelper.nullToEmpty(listData!!.operAccount)
            tvCompileTime.text = DeviceUiHelper.nullToEmpty(listData!!.operTime)
            // The send status code maps to a display name through MonthCardIssueStateScreenEnum,
            // in the same way the operation type does above.
            tvSendState.text = DeviceUiHelper.nullToEmpty(
                listData!!.sendStatus?.let {
                    MonthCardIssueStateScreenEnum.getTypeByCode(it)
                }
            )
            tvRemark.text = DeviceUiHelper.nullToEmpty(listData!!.remark)
        }
    }

    /**
     * Joins the region names with "、" and leaves no trailing separator. For example, [A, B, C]
     * gives "A、B、C", a single region gives just its name, and an empty list gives "".
     */
    private fun listToString(regions: List<MonthCardCompileRecordResponseDTO.DataBean.DataListBean.RegionDataBean>): String {
        val regionNames = StringBuilder()
        if (regions.isNotEmpty()) {
            for (i in regions.indices) {
                // Every index except the last appends a separator after its name.
                if (i < regions.size - 1) {
                    regionNames.append(regions[i].regionName).append("、")
                } else {
                    regionNames.append(regions[i].regionName)
                }
            }
        }
        return regionNames.toString()
    }

    /**
     * The screen is display-only, so it registers no listeners and ignores clicks.
     */
    override fun initListener() {}
    override fun viewClick(view: View) {}
}
