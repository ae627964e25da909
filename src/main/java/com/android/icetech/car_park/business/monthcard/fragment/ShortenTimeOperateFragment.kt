/*
 * Shows a read-only detail screen for one month-card edit record handed in through fragment
 * arguments. inject reads the serialized DataListBean, and initView writes its fields into the
 * labels. vmAfterCreate, when the device has a network, asks the view model for the combo list by
 * productId and fills the duration label from the reply. mTvDuration is lateinit and assigned only
 * in initView, so a combo reply must not reach the observer before initView has run. Loading shown
 * for the request is dismissed by either the success or the error observer.
 */
package com.android.icetech.car_park.business.monthcard.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayType2ScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.RefundPayTypeScreenEnum
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO.DataBean.DataListBean
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardCompileDetailVM

/**
 * 查看月卡「编辑」操作明细
 */
class ShortenTimeOperateFragment : BaseMVVMFragment<MonthCardCompileDetailVM>() {
    /**
     * Stays null when the argument is absent, in which case initView stops after looking up the
     * views.
     */
    private var listData: DataListBean? = null
    /**
     * Written from the combo observer rather than in initView, because the duration comes from a
     * separate network request.
     */
    private lateinit var mTvDuration: TextView
    override val layoutId: Int
        get() = R.layout.fragment_shorten_time_operate

    override fun inject() {
        // The cast runs only when the key is present, so a missing argument leaves listData null
        // instead of failing; a value of another type would throw ClassCastException here.
        if (arguments?.getSerializable("MONTH_CARD_COMPILE_DETAIL") != null) {
            listData = arguments?.getSerializable("MONTH_CARD_COMPILE_DETAIL") as DataListBean
        }
    }

    override fun vmAfterCreate() {
        // 无网络时不请求套餐数据
        if (activity?.let { NetworkUtils.networkType(it) } != -1) {
            // The network check before this treats a networkType of -1 as offline; when activity
            // is null that check yields null, which is not -1, so execution still reaches this
            // point.
            val id = listData?.productId
            // 月卡套餐id存在时才请求
            if (id != null && ResourceUtils.instance.isNotEmpty(id)) {
                // Paired with the dismissLoading calls in both observers below, which are the only
                // places the spinner is hidden.
                showLoading()
                // Only reached when productId is non-null and ResourceUtils reports it non-empty,
                // so records without a combo never trigger a request.
                viewModel.requestMonthCardComboList(id)
            }
        }
        // The loading indicator is dismissed before any checks, so an empty or null reply still
        // clears it.
        viewModel.fetchMonthCardComboCompileSuccess.observe(this) { responseDTO: MonthCardComboManagerResponseDTO ->
            dismissLoading()
            if (responseDTO.data == null) {
                return@observe
            }
            // Only the first combo's duration is shown; for example, a first entry with duration
            // 30 is formatted through str_duration_time with 30 as the argument.
            val dataList = responseDTO.data?.dataList
            if (!dataList.isNullOrEmpty()) {
                val duration = dataList[0].duration
                // If duration is null or the activity is detached, nullToEmpty receives null
                // instead of formatted text.
                mTvDuration.text = DeviceUiHelper.instance.nullToEmpty(duration?.let { time ->
                    activity?.let {
                        ResourceUtils.instance.getFormattedString(it, R.string.str_duration_time, time)
                    }
                })
            }
        }
        // Loading is cleared on every error, but the toast appears only when a message exists and
        // the fragment still has an activity.
        viewModel.fetchRequestError.observe(this) { errorMsg: String? ->
            dismissLoading()
            if (errorMsg != null) {
                activity?.let { ToastUtils.instance.showToast(it, errorMsg) }
            }
        }
    }

    /**
     * Silences the lint warning about building TextView text by concatenation, which this method
     * does for amounts, counts and date ranges.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(inflate: View) {
        // Every view, including mTvDuration, is looked up before the null check below, so the
        // duration label is assigned even when no record was passed.
        val cardOwnerView = inflate.findViewById<TextView>(R.id.tv_card_owner)
        val parkNameView = inflate.findViewById<TextView>(R.id.tv_park_name)
        val stateView = inflate.findViewById<TextView>(R.id.tv_state)
        val waterCodeView = inflate.findViewById<TextView>(R.id.tv_refund_water_code)
        val changeView = inflate.findViewById<TextView>(R.id.tv_change)
        val changeTypeView = inflate.findViewById<TextView>(R.id.tv_refund_type)
        val changeStateView = inflate.findViewById<TextView>(R.id.tv_refund_state)
        val validTimeView = inflate.findViewById<TextView>(R.id.tv_period_time)
        val validTimeView1 = inflate.findViewById<TextView>(R.id.tv_period_time_to)
        val operPersonView = inflate.findViewById<TextView>(R.id.tv_compile_person)
        val operTimeView = inflate.findViewById<TextView>(R.id.tv_compile_time)
        val issueStateView = inflate.findViewById<TextView>(R.id.tv_send_state)
        val cardTypeView = inflate.findViewById<TextView>(R.id.tv_card_property)
        val plateNumView = inflate.findViewById<TextView>(R.id.tv_plate_num)
        val plotView = inflate.findViewById<TextView>(R.id.tv_area)
        val phoneView = inflate.findViewById<TextView>(R.id.tv_phone)
        val comboView = inflate.findViewById<TextView>(R.id.tv_product_name)
        mTvDuration = inflate.findViewById(R.id.tv_duration)
        val payOrderMoneyView = inflate.findViewById<TextView>(R.id.tv_money)
        val buyNumView = inflate.findViewById<TextView>(R.id.tv_buy_num)
        val plotNumView = inflate.findViewById<TextView>(R.id.tv_plot_count)
        val moreDayView = inflate.findViewById<TextView>(R.id.tv_more_day)
        val needPayView = inflate.findViewById<TextView>(R.id.tv_need_pay)
        val newValidView = inflate.findViewById<TextView>(R.id.tv_period_time2)
        val payMoneyView = inflate.findViewById<TextView>(R.id.tv_pay_money)
        val payTypeView = inflate.findViewById<TextView>(R.id.tv_pay_method)
        val payChannelView = inflate.findViewById<TextView>(R.id.tv_pay_channel)
        val outTradeNoView = inflate.findViewById<TextView>(R.id.tv_water_code)
        val remarkView = inflate.findViewById<TextView>(R.id.tv_remark)
        // Without a record every label keeps its layout text. Further down, addDay and addAmount
        // are compared through toString() with "null", so a missing value renders as 0 followed by
        // its unit, for example 0 plus str_add_day.
        if (listData == null) {
            return
        }
        // 车主姓名
        cardOwnerView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.cardOwner)
        // 所属停车场
        parkNameView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.parkName)
        // 编辑类型
        stateView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.cardOpertype
                ?.let { MonthCardCompileTypeScreenEnum.getTypeByCode(it) })
        // 退款流水号
        waterCodeView.text = listData!!.refundNo
        // 找零金额
        changeView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.refund) + " " + activity?.let { ResourceUtils.instance.getString(it, R.string.str_unit_yuan) }
        // 退款方式
        changeTypeView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.refundMethod
                ?.let { RefundPayTypeScreenEnum.getTypeByCode(it) })
        // Only status codes "2", "3" and "4" map to text; any other code, including null, leaves
        // the view's existing text.
        when (listData!!.refundStatus) {
            "2" -> changeStateView.text = "退款中"
            "3" -> changeStateView.text = "退款成功"
            "4" -> changeStateView.text = "退款失败"
        }
        // 原有效期：开始 - 结束
        validTimeView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.startDate) + " " + activity?.let { ResourceUtils.instance.getString(it, R.string.str_to) } + " " + DeviceUiHelper.instance.nullToEmpty(listData!!.endDate)
        // 新有效期：开始 - 结束
        validTimeView1.text = DeviceUiHelper.instance.nullToEmpty(listData!!.afterStartTime) + " " + activity?.let { ResourceUtils.instance.getString(it, R.string.str_to) } + " " + DeviceUiHelper.instance.nullToEmpty(listData!!.afterEndTime)
        // 操作员
        operPersonView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.operAccount)
        // 操作时间
        operTimeView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.operTime)
        // 发行状态
        issueStateView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.sendStatus?.let { MonthCardIssueStateScreenEnum.getTypeByCode(it) })
        // 卡类型 - 1：个人，其他：公司
        cardTypeView.text = activity?.let { ResourceUtils.instance.getString(it, if ("1" == listData!!.cardProperty) R.string.str_personal else R.string.str_company) }
        // 车牌号码
        plateNumView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.plateNum)
        // 区域名称：
        val regionData = listData!!.regionData
        // A null or empty region list is read as an owner for the whole park, and str_all_park is
        // shown.
        if (!regionData.isNullOrEmpty()) {
            // Region names are joined with 、 by listToString.
            plotView.text = listToString(regionData)
        } else { // 区域名称为空，说明是全园区车主
            // activity?.let yields null when detached, which leaves the TextView showing no text.
            plotView.text = activity?.let { ResourceUtils.instance.getString(it, R.string.str_all_park) }
        }

        // 手机号码：
        phoneView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.phone)
        // 套餐名称：
        comboView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.productName)

        // 实付金额/单价
        payOrderMoneyView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.proPayMoney) + activity?.let { ResourceUtils.instance.getString(it, R.string.str_unit_yuan) }

        // 购买张数
        buyNumView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.buyNum) + activity?.let { ResourceUtils.instance.getString(it, R.string.str_num) }

        // 购买车位
        plotNumView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.plotCount) + activity?.let { ResourceUtils.instance.getString(it, R.string.str_num) }

        // 追加时长
        moreDayView.text = if (ResourceUtils.instance.isNotEmpty(listData!!.addDay.toString())
                && listData!!.addDay.toString() != "null") DeviceUiHelper.instance.nullToEmpty(listData!!.addDay + activity?.let { ResourceUtils.instance.getString(it, R.string.str_add_day) }) else (0).toString() + activity?.let { ResourceUtils.instance.getString(it, R.string.str_add_day) }

        // 需要补齐
        needPayView.text = if (ResourceUtils.instance.isNotEmpty(listData!!.addAmount.toString())
                && listData!!.addAmount.toString() != "null") DeviceUiHelper.instance.nullToEmpty(listData!!.addAmount + activity?.let { ResourceUtils.instance.getString(it, R.string.str_unit_yuan) }) else (0).toString() + activity?.let { ResourceUtils.instance.getString(it, R.string.str_unit_yuan) }

        // 原有效期
        newValidView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.startDate) + " " + activity?.let { ResourceUtils.instance.getString(it, R.string.str_to) } + " " + DeviceUiHelper.instance.nullToEmpty(listData!!.endDate)

        // 支付金额
        payMoneyView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.payMoney) + activity?.let { ResourceUtils.instance.getString(it, R.string.str_unit_yuan) }
        // 支付方式
        payTypeView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.payMethod?.let { PayType2ScreenEnum.findTypeByCode(it) })
        // 支付通道
        payChannelView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.payChannel?.let { PayChannelScreenEnum.findTypeByCode(it) })
        // 支付流水号
        if (ResourceUtils.instance.isNotEmpty(listData!!.outTradeNo.toString()) && listData!!.outTradeNo != null) {
            // Set only when outTradeNo is non-null and its string form is non-empty; otherwise the
            // view keeps its layout text.
            outTradeNoView.text = listData!!.outTradeNo.toString()
        }
        // 备注
        remarkView.text = DeviceUiHelper.instance.nullToEmpty(listData!!.remark)
    }

    /**
     * There are no listeners to register, because the screen is display-only.
     */
    override fun initListener() {}
    /**
     * There are no clickable views to handle.
     */
    override fun viewClick(view: View) {}
    /**
     * Joins region names in list order, placing 、 between neighbours but not after the last. For
     * example [A, B, C] gives "A、B、C", a single region gives "A", and an empty list gives "".
     */
    private fun listToString(list: List<DataListBean.RegionDataBean>): String {
        val sb = StringBuilder()
        if (list.isNotEmpty()) {
            for (i in list.indices) {
                // The index test is what keeps a trailing separator off the last name.
                if (i < list.size - 1) { // 使用顿号间隔
                    sb.append(list[i].regionName + "、")
                } else {
                    sb.append(list[i].regionName)
                }
            }
        }
        // Returns the empty string when nothing was appended.
        return sb.toString()
    }
}
