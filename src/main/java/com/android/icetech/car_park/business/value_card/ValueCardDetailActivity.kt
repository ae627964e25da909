/*
 * Shows the details of one stored-value card. The card id comes in as an intent extra, the view
 * model is asked to load that card, and the JSON string it returns is parsed with Gson and written
 * field by field into the labels. vmAfterCreate reads both the bound labels and the id, so
 * initView and inject must already have run. A loading dialog is shown before the request and is
 * hidden on the success result and on the error result. Tapping the plate number copies it to the
 * clipboard.
 */
package com.android.icetech.car_park.business.value_card

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.icetech.base.ui.pop.entry.enum_.ValueCardTypeEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.AppUtils
import app.clipboard.ClipboardHelper
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.value_card.entry.response.FetchValueCardDetailResponseDTO
import com.android.icetech.car_park.business.value_card.entry.viewmodel.ValueCardDetailVM
import com.google.gson.Gson

/**
 * 储值卡详情页
 */
class ValueCardDetailActivity : BaseMVVMActivity<ValueCardDetailVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvPlateNum: TextView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvState: TextView
    private lateinit var mTvName: TextView
    private lateinit var mTvArea: TextView
    private lateinit var mTvRechargePrice: TextView
    private lateinit var mTvBalance: TextView
    private lateinit var mTvRechargeBalance: TextView
    private lateinit var mTvPayMoney: TextView
    private lateinit var mTvPhone: TextView
    private lateinit var mTvAddress: TextView
    private lateinit var mTvTime: TextView
    private lateinit var mTvSendState: TextView
    private lateinit var mTvOperAccount: TextView
    private lateinit var mTvUpdateTime: TextView

    /**
     * Stays empty until inject copies the VALUE_CARD_ID extra. If the extra is missing, the detail
     * request is sent with an empty id.
     */
    private var id: String = ""

    override val layoutId: Int
        get() = R.layout.activity_value_card_detail

    /**
     * Uses mTitleBarView and mTvPlateNum, so initView must bind them before this runs.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        // A tap on the plate label is handled by the tv_plate_num branch of viewClick.
        mTvPlateNum.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvPlateNum = findViewById(R.id.tv_plate_num)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvState = findViewById(R.id.tv_state)
        mTvName = findViewById(R.id.tv_name)
        mTvArea = findViewById(R.id.tv_area)
        mTvRechargePrice = findViewById(R.id.tv_recharge_price)
        mTvBalance = findViewById(R.id.tv_balance)
        mTvRechargeBalance = findViewById(R.id.tv_recharge_balance)
        mTvPayMoney = findViewById(R.id.tv_pay_money)
        mTvPhone = findViewById(R.id.tv_phone)
        mTvAddress = findViewById(R.id.tv_address)
        mTvTime = findViewById(R.id.tv_time)
        mTvSendState = findViewById(R.id.tv_send_state)
        mTvOperAccount = findViewById(R.id.tv_oper_account)
        mTvUpdateTime = findViewById(R.id.tv_update_time)

        // Gets the copy icon that is shown beside the plate number.
        val drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
        // setCompoundDrawables draws a drawable only if its bounds are set, so the size is fixed
        // here: width from the 80-dip dimension and height from the 36-dip dimension.
        drawable.setBounds(0, 0,ResourceUtils.getDimensionPixelSize2(
            this@ValueCardDetailActivity,
            R.dimen.dimen_80_dip), ResourceUtils.getDimensionPixelSize2(
            this@ValueCardDetailActivity,
            R.dimen.dimen_36_dip)
        )
        // Puts the icon to the right of the plate text to show that the label can be tapped to
        // copy it.
        mTvPlateNum.setCompoundDrawables(null, null, drawable, null)
    }

    override fun inject() {
        // getStringExtra returns null when the extra is absent. In that case id keeps its empty
        // default.
        intent.getStringExtra(VALUE_CARD_ID)?.let {
            id = it
        }
    }

    override fun vmAfterCreate() {
        showLoadingDialog()
        getViewModel().requestValueCardDetail(id)
        // The success value is a raw JSON string, not a parsed object. It is decoded below.
        getViewModel().fetchValueCardDetailSuccess.observe(this, Observer {
            hideLoading()
            if (it != null) {
                // The response wrapper's data field may be null. When it is, no label is updated
                // and the layout's own text stays.
                val data =
                    Gson().fromJson(it, FetchValueCardDetailResponseDTO::class.java).data
                if (data != null) {
                    //停车场
                    mTvParkName.text =
                        DeviceUiHelper.nullToEmpty(data.parkName)
                    //状态
                    mTvState.text =
                        DeviceUiHelper.nullToEmpty(ValueCardTypeEnum.findType(data.cardOperType.toString()))
                    //联系人
                    mTvName.text =
                        DeviceUiHelper.nullToEmpty(data.cardOwner)
                    //车牌号
                    mTvPlateNum.text =
                        DeviceUiHelper.nullToEmpty(data.plateNum)
                    //可用区域
                    mTvArea.text =
                        DeviceUiHelper.nullToEmpty(data.regionNames)
                    //充值金额
                    mTvRechargePrice.text =
                        DeviceUiHelper.nullToEmpty(data.rechargePrice)
                    //赠送余额
                    mTvBalance.text =
                        DeviceUiHelper.nullToEmpty(data.balance)
                    //充值余额
                    mTvRechargeBalance.text =
                        DeviceUiHelper.nullToEmpty(data.rechargeBalance)
                    //实付金额
                    mTvPayMoney.text =
                        DeviceUiHelper.nullToEmpty(data.payMoney)
                    //联系方式
                    mTvPhone.text =
                        DeviceUiHelper.nullToEmpty(data.phone)
                    //地址
                    mTvAddress.text =
                        DeviceUiHelper.nullToEmpty(data.address)
                    //操作人
                    mTvOperAccount.text =
                        DeviceUiHelper.nullToEmpty(data.operAccount)
                    //更新日期
                    mTvUpdateTime.text =
                        DeviceUiHelper.nullToEmpty(DateUtils.formatDateTime(data.updateTime))
                    //有效期
                    if (data.startTime > 0 && data.endTime > 0) {
                        // Both timestamps are formatted and cut to their first 16 characters, then
                        // joined with a tilde. For a format like yyyy-MM-dd HH:mm:ss, that keeps
                        // each time down to the minute and drops the seconds.
                        mTvTime.text =
                            DeviceUiHelper.nullToEmpty("${
                                DateUtils.formatDateTime(data.startTime)
                                    .substring(0, 16)
                            }~${
                                DateUtils.formatDateTime(data.endTime)
                                    .substring(0, 16)
                            }")
                    } else {
                        // If either timestamp is zero or negative, the validity period is shown as
                        // "--".
                        mTvTime.text = "--"
                    }

                    //是否下发成功
                    mTvSendState.text =
                        DeviceUiHelper.nullToEmpty(MonthCardIssueStateScreenEnum.getTypeByCode(data.sendStatus.toString()))
                }
            }
        })

        //监听错误消息
        getViewModel().fetchRequestError.observe(this, Observer {
            // The loading dialog is also closed on failure, so a failed request does not leave it
            // on screen.
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this@ValueCardDetailActivity, it)
            }
        })
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_plate_num -> {
                //复制车牌号到剪贴板
                val clipboardHelper = ClipboardHelper(this)
                // Copies whatever the label shows at the moment of the tap. Before the detail has
                // loaded, that is the layout's initial text.
                clipboardHelper.setText(mTvPlateNum.text.toString())
                ToastUtils.showToast(
                    this@ValueCardDetailActivity,
                    ResourceUtils.getString(
                        this@ValueCardDetailActivity,
                        R.string.str_copy_success
                    )
                )
            }
        }
    }

    override fun leftReturnOnClick() {
        // The title bar's back button closes the page.
        finish()
    }


    companion object {
        /**
         * Callers must put the card id under this key as a String, because inject reads it with
         * getStringExtra.
         */
        const val VALUE_CARD_ID = "VALUE_CARD_ID"
    }


}
