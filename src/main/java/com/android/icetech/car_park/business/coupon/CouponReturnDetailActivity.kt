/*
 * Shows the details of one coupon refund record. inject takes the park id and coupon number from
 * the launching intent. vmAfterCreate then shows a loading dialog and asks CouponReturnDetailVM
 * for the record. It also observes two LiveData streams: the success stream carries a JSON string,
 * which is parsed with Gson and written into the text views, and the error stream carries a
 * message shown as a toast. The title bar's back arrow closes the screen.
 */
package com.android.icetech.car_park.business.coupon

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.ellerix.base.ui.pop.entry.enum_.CouponChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.CouponTypeScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.coupon.entry.response.FetchCouponRefundDetailResponseDTO
import com.android.icetech.car_park.business.coupon.viewmodel.CouponReturnDetailVM
import com.google.gson.Gson

/**
 * 优惠券使用返回 详情
 */
class CouponReturnDetailActivity : BaseMVVMActivity<CouponReturnDetailVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvName: TextView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvPlateNum: TextView
    private lateinit var mTvInTime: TextView
    private lateinit var mTvStopTime: TextView
    private lateinit var mTvOutTime: TextView
    private lateinit var mTvCheckState: TextView
    private lateinit var mTvType: TextView
    private lateinit var mTvChannel: TextView
    private lateinit var mTvMoney: TextView
    private lateinit var mTvTime: TextView
    private lateinit var mTvUseTime: TextView
    private lateinit var mTvRefundMoney: TextView
    private lateinit var mTvRefundTime: TextView
    private lateinit var mTvSendState: TextView
    private lateinit var mTvRemark: TextView

    /**
     * Both keys start empty and stay that way if the intent lacks the extra, in which case they
     * are sent to the request unchanged.
     */
    private var parkId = ""
    private var discountNo = ""

    override val layoutId: Int
        get() = R.layout.activity_coupon_return_detail

    override fun leftReturnOnClick() {
        finish()
    }

    override fun viewClick(view: View) {
    }

    /**
     * Must run before initListener, because mTitleBarView is lateinit and reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvName = findViewById(R.id.tv_name)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvPlateNum = findViewById(R.id.tv_plate_num)
        mTvInTime = findViewById(R.id.tv_in_time)
        mTvStopTime = findViewById(R.id.tv_stop_time)
        mTvOutTime = findViewById(R.id.tv_out_time)
        mTvCheckState = findViewById(R.id.tv_check_state)
        mTvType = findViewById(R.id.tv_type)
        mTvChannel = findViewById(R.id.tv_channel)
        mTvMoney = findViewById(R.id.tv_money)
        mTvTime = findViewById(R.id.tv_time)
        mTvUseTime = findViewById(R.id.tv_use_time)
        mTvRefundMoney = findViewById(R.id.tv_refund_money)
        mTvRefundTime = findViewById(R.id.tv_refund_time)
        mTvSendState = findViewById(R.id.tv_send_state)
        mTvRemark = findViewById(R.id.tv_remark)
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        showLoadingDialog()
        // The request is sent before the observers are attached; a LiveData observer still
        // receives the latest value once it becomes active, so a quick reply is not lost.
        getViewModel().requestCouponRefundDetail(parkId, discountNo)
        getViewModel().fetchCouponRefundDetailSuccess.observe(this, Observer {
            // Loading is hidden before the null check, so the dialog closes even when there is
            // nothing to show.
            hideLoading()
            if (it == null) return@Observer
            // The string is parsed into the response DTO; if its data part is null the views keep
            // their layout defaults.
            val detail = Gson().fromJson(it, FetchCouponRefundDetailResponseDTO::class.java).data ?: return@Observer
            mTvName.text = DeviceUiHelper.instance.nullToEmpty(detail.merchantName) // 赠送方
            mTvParkName.text = DeviceUiHelper.instance.nullToEmpty(detail.parkName) // 停车场名称
            mTvPlateNum.text = DeviceUiHelper.instance.nullToEmpty(detail.plateNum) // 车牌号码
            mTvInTime.text = DeviceUiHelper.instance.nullToEmpty(detail.enterTime) // 入场时间
            mTvStopTime.text = DeviceUiHelper.instance.nullToEmpty(detail.parkTime) // 停车时长
            mTvOutTime.text = DeviceUiHelper.instance.nullToEmpty(detail.exitTime) // 出场时间
            mTvCheckState.text = DeviceUiHelper.instance.nullToEmpty(detail.discountName) // 核销状态
            // The numeric type and channel codes are turned into strings and mapped to display
            // text through the screen enums.
            mTvType.text = DeviceUiHelper.instance.nullToEmpty(CouponTypeScreenEnum.findTypeByCode(detail.type.toString())) // 奖券种类
            mTvChannel.text = DeviceUiHelper.instance.nullToEmpty(CouponChannelScreenEnum.getTypeByCode(detail.from.toString())) // 获取渠道
            mTvMoney.text = DeviceUiHelper.instance.nullToEmpty(detail.amount) // 奖券金额
            // The deduction amount gets the currency unit from resources after a space, e.g. a
            // deductMoney of 5 shows as "5 " followed by the unit text.
            mTvTime.text = DeviceUiHelper.instance.nullToEmpty(detail.deductMoney) + " " + ResourceUtils.instance.getString(this, R.string.str_unit_yuan)
            mTvUseTime.text = DeviceUiHelper.instance.nullToEmpty(detail.sendTime) // 使用时间
            mTvRefundMoney.text = DeviceUiHelper.instance.nullToEmpty(detail.refundMoney) + " " + ResourceUtils.instance.getString(this, R.string.str_unit_yuan) // 退款金额
            mTvRefundTime.text = DeviceUiHelper.instance.nullToEmpty(detail.refundTime) // 退款时间
            mTvRemark.text = DeviceUiHelper.instance.nullToEmpty(detail.remark) // 操作备注
        })
        // Shows a failed request's message as a toast, and also hides the loading dialog.
        getViewModel().fetchRequestError.observe(this, Observer {
            hideLoading()
            if (it == null) return@Observer
            ToastUtils.instance.showToast(this, it)
        })
    }

    /**
     * vmAfterCreate reads parkId and discountNo, so these extras must be read before it sends the
     * request.
     */
    override fun inject() {
        intent.getStringExtra(COUPON_PARK_ID)?.let { parkId = it }
        intent.getStringExtra(COUPON_DISCOUNT_NO)?.let { discountNo = it }
    }

    /**
     * Intent extra keys that the launching screen must use to pass the park id and coupon number.
     */
    companion object {
        // 停车场id
        const val COUPON_PARK_ID = "COUPON_PARK_ID"
        // 优惠券编号
        const val COUPON_DISCOUNT_NO = "COUPON_DISCOUNT_NO"
    }

}
