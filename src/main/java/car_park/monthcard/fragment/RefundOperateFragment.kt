/*
 * Shows the details of one month-card refund operation record, passed in through the fragment
 * arguments. inject stores the record in listData. initView fills the detail rows from it, mapping
 * codes to labels through the screen enums and appending unit strings. vmAfterCreate asks the view
 * model for the product's combo list and fills the duration row when that reply arrives.
 * mTvDuration is the only view kept as a field, because that asynchronous reply writes to it after
 * initView has finished.
 */
package car_park.monthcard.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayType2ScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.RefundPayTypeScreenEnum
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardCompileDetailVM

class RefundOperateFragment : BaseMVVMFragment<MonthCardCompileDetailVM>() {

    /**
     * Record read from the arguments. If it stays null, initView leaves every row at its layout
     * default and vmAfterCreate sends no request.
     */
    private var listData: MonthCardCompileRecordResponseDTO.DataBean.DataListBean? = null

    /**
     * Assigned in initView. The combo observer writes to it, so initView must run before that
     * reply is delivered or the lateinit access throws.
     */
    private lateinit var mTvDuration: TextView

    override val layoutId: Int
        get() = R.layout.fragment_refund_operate

    /**
     * Reads the record under the same key twice. It is assigned only when the argument is present.
     */
    override fun inject() {
        if (arguments?.getSerializable("MONTH_CARD_COMPILE_DETAIL") != null) {
            listData = arguments?.getSerializable("MONTH_CARD_COMPILE_DETAIL") as MonthCardCompileRecordResponseDTO.DataBean.DataListBean
        }
    }

    /**
     * No listeners are attached, so the screen has no interactive controls.
     */
    override fun initListener() {
    }

    override fun vmAfterCreate() {

        // A network type of -1 skips the request. The observers below are still registered in that
        // case.
        if (activity != null && NetworkUtils.getNetworkType(activity!!) == -1
        ) {
            // 无网络时不请求
        } else {
            listData?.let {
                val productId = it.productId
                // The request, and the loading indicator that goes with it, start only when
                // productId is non-null and passes isNotEmpty. An empty id leaves the duration row
                // unset.
                if (productId != null && ResourceUtils.isNotEmpty(productId)) {
                    showLoading()
                    //获取套餐详情
                    viewModel.requestMonthCardComboList(productId)
                }
            }
        }

        // 套餐信息
        viewModel.fetchMonthCardComboCompileSuccess.observe(this, Observer<MonthCardComboManagerResponseDTO> {
            // Dismisses the loading shown before the request. Both this observer and the error
            // observer dismiss it, so it closes on either outcome.
            dismissLoading()
            it.data?.let { data ->
                if (data.dataList?.isNotEmpty() == true) {
                    // Only the first combo's duration is shown, formatted with the
                    // str_duration_time template. An empty or null list leaves the row unchanged.
                    data.dataList?.let { list ->
                        mTvDuration.text = DeviceUiHelper.nullToEmpty(list[0].duration?.let { duration ->
                            activity?.let { act ->
                                ResourceUtils.getFormattedString(act, R.string.str_duration_time, duration)
                            }
                        })
                    }
                }
            }
        })

        viewModel.fetchRequestError.observe(this, Observer<String> {
            dismissLoading()
            // A toast is shown only when the message is non-null and the fragment still has an
            // activity.
            it?.let {
                activity?.let { act -> ToastUtils.showToast(act, it) }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView(inflate: View) {
        // 车主
        val tvCardOwner: TextView = inflate.findViewById(R.id.tv_card_owner)
        // 停车场
        val tvParkName: TextView = inflate.findViewById(R.id.tv_park_name)
        // 操作状态
        val tvState: TextView = inflate.findViewById(R.id.tv_state)
        // 退款流水号
        val tvRefundWaterCode: TextView = inflate.findViewById(R.id.tv_refund_water_code)
        // 退款金额
        val tvChange: TextView = inflate.findViewById(R.id.tv_change)
        // 退款方式
        val tvRefundType: TextView = inflate.findViewById(R.id.tv_refund_type)
        // 退款状态
        val tvRefundState: TextView = inflate.findViewById(R.id.tv_refund_state)
        // 操作人
        val tvCompilePerson: TextView = inflate.findViewById(R.id.tv_compile_person)
        // 操作时间
        val tvCompileTime: TextView = inflate.findViewById(R.id.tv_compile_time)
        // 发卡状态
        val tvSendState: TextView = inflate.findViewById(R.id.tv_send_state)
        // 卡性质
        val tvCardProperty: TextView = inflate.findViewById(R.id.tv_card_property)
        // 车牌号
        val tvPlateNum: TextView = inflate.findViewById(R.id.tv_plate_num)
        // 适用区域
        val tvArea: TextView = inflate.findViewById(R.id.tv_area)
        // 车主电话
        val tvPhone: TextView = inflate.findViewById(R.id.tv_phone)
        // 产品名称
        val tvProductName: TextView = inflate.findViewById(R.id.tv_product_name)
        // 可用期限
        mTvDuration = inflate.findViewById(R.id.tv_duration)
        // 产品价格
        val tvMoney: TextView = inflate.findViewById(R.id.tv_money)
        // 购买数量
        val tvBuyNum: TextView = inflate.findViewById(R.id.tv_buy_num)
        // 泊位数
        val tvPlotCount: TextView = inflate.findViewById(R.id.tv_plot_count)
        // 加时/天
        val tvMoreDay: TextView = inflate.findViewById(R.id.tv_more_day)
        // 应补/元
        val tvNeedPay: TextView = inflate.findViewById(R.id.tv_need_pay)
        // 有效期
        val tvPeriodTime: TextView = inflate.findViewById(R.id.tv_period_time)
        // 实收金额
        val tvPayMoney: TextView = inflate.findViewById(R.id.tv_pay_money)
        // 支付方式
        val tvPayMethod: TextView = inflate.findViewById(R.id.tv_pay_method)
        // 支付渠道
        val tvPayChannel: TextView = inflate.findViewById(R.id.tv_pay_channel)
        // 流水号
        val tvWaterCode: TextView = inflate.findViewById(R.id.tv_water_code)
        // 备注
        val tvRemark: TextView = inflate.findViewById(R.id.tv_remark)

        // Every row below is filled from the record. With no record, the whole block is skipped.
        listData?.let {

            tvCardOwner.text = DeviceUiHelper.nullToEmpty(it.cardOwner)

            tvParkName.text = DeviceUiHelper.nullToEmpty(it.parkName)

            // The operation type code is shown through its enum label. A null code is passed to
            // nullToEmpty without a lookup.
            tvState.text = DeviceUiHelper.nullToEmpty(it.cardOpertype?.let { opr ->
                MonthCardCompileTypeScreenEnum.getTypeByCode(opr)
            })

            // 退款流水
            tvRefundWaterCode.text = it.refundNo

            // The refund amount, a space and the yuan unit string.
            tvChange.text = DeviceUiHelper.nullToEmpty(it.refund) +
                    " " + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_unit_yuan) }

            // 退款方式
            tvRefundType.text = DeviceUiHelper.nullToEmpty(it.refundMethod?.let { refund ->
                RefundPayTypeScreenEnum.getTypeByCode(refund)
            })

            // Only codes "2", "3" and "4" set a label. Any other value, including null, leaves the
            // layout text as it is. For example, "3" shows 退款成功.
            when (it.refundStatus) {
                "2" -> {
                    // 退款中
                    tvRefundState.text = "退款中"
                }
                "3" -> {
                    // 退款成功
                    tvRefundState.text = "退款成功"
                }
                "4" -> {
                    // 退款失败
                    tvRefundState.text = "退款失败"
                }
            }
            tvCompilePerson.text = DeviceUiHelper.nullToEmpty(it.operAccount)

            tvCompileTime.text = DeviceUiHelper.nullToEmpty(it.operTime)

            tvSendState.text = DeviceUiHelper.nullToEmpty(it.sendStatus?.let { send ->
                MonthCardIssueStateScreenEnum.getTypeByCode(send)
            })

            // "1" selects the personal label. Every other value, including null, selects the
            // company label.
            tvCardProperty.text = if (it.cardProperty == "1") {
                activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_personal) }
            } else {
                activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_company) }
            }

            tvPlateNum.text = DeviceUiHelper.nullToEmpty(it.plateNum)

            // A non-null, non-empty region list is joined by listToString. A null or empty list
            // shows the all-park string instead.
            if (it.regionData?.isNotEmpty() == true) {
                tvArea.text = listToString(it.regionData!!)
            } else {
                tvArea.text = activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_all_park) }
            }

            tvPhone.text = DeviceUiHelper.nullToEmpty(it.phone)

            tvProductName.text = DeviceUiHelper.nullToEmpty(it.productName)

            // The price, buy count and berth count each have their unit string appended directly,
            // with no space between.
            tvMoney.text = DeviceUiHelper.nullToEmpty(it.proPayMoney +
                    activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_unit_yuan) })

            tvBuyNum.text = DeviceUiHelper.nullToEmpty(it.buyNum +
                    activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_num) })

            tvPlotCount.text = DeviceUiHelper.nullToEmpty(it.plotCount +
                    activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_num) })

            // addDay counts as present only when it is non-null, passes isNotEmpty and is not the
            // literal text "null". For example, "5" shows as 5 plus the add-day suffix, while null
            // shows as 0 plus the suffix.
            tvMoreDay.text = if (it.addDay != null && ResourceUtils.isNotEmpty(it.addDay.toString()) && it.addDay != "null") {
                DeviceUiHelper.nullToEmpty(it.addDay + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_add_day) })
            } else {
                "0" + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_add_day) }
            }

            // Same three checks as addDay, applied to addAmount with the yuan unit. A missing
            // amount shows as 0 yuan.
            tvNeedPay.text = if (it.addAmount != null && ResourceUtils.isNotEmpty(it.addAmount.toString()) && it.addAmount != "null") {
                DeviceUiHelper.nullToEmpty(it.addAmount + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_unit_yuan) })
            } else {
                "0" + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_unit_yuan) }
            }

            // Start date, the str_to word and end date, separated by single spaces.
            tvPeriodTime.text = DeviceUiHelper.nullToEmpty(it.startDate) +
                    " " + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_to) } + " " +
                    DeviceUiHelper.nullToEmpty(it.endDate)

            tvPayMoney.text = DeviceUiHelper.nullToEmpty(it.payMoney +
                    activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_unit_yuan) })

            tvPayMethod.text = DeviceUiHelper.nullToEmpty(it.payMethod?.let { pay ->
                PayType2ScreenEnum.findTypeByCode(pay)
            })

            tvPayChannel.text = DeviceUiHelper.nullToEmpty(it.payChannel?.let { channel ->
                PayChannelScreenEnum.findTypeByCode(channel)
            })

            // The trade number is written only when it passes both checks. Otherwise the row keeps
            // its layout text.
            if (ResourceUtils.isNotEmpty(it.outTradeNo.toString()) && it.outTradeNo != null) {
                tvWaterCode.text = it.outTradeNo.toString()
            }

            tvRemark.text = DeviceUiHelper.nullToEmpty(it.remark)
        }
    }

    /**
     * Joins region names with the 、 separator and adds none after the last name. For example,
     * regions A, B and C give A、B、C, and a single region gives just its name.
     */
    private fun listToString(list: List<MonthCardCompileRecordResponseDTO.DataBean.DataListBean.RegionDataBean>): String {
        val stringBuilder = StringBuilder()
        // An empty list skips the loop, so the method returns an empty string.
        if (list.isNotEmpty()) {
            val size = list.size
            for (i in 0 until size) {
                // The index test compares against the last position, which decides whether a
                // separator follows the name.
                if (i < list.size - 1)
                    stringBuilder.append(list[i].regionName + "、")
                else
                    stringBuilder.append(list[i].regionName)
            }
        }
        return stringBuilder.toString()
    }

    /**
     * No click handling is done here.
     */
    override fun viewClick(view: View) {
    }

    /**
     * Only delegates to the base class. No extra cleanup is done for mTvDuration or the observers.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
