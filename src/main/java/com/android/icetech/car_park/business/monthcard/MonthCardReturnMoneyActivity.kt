/*
 * Runs the month-card refund screen. It reads the card id from the intent, then asks the view
 * model for the card details and for a refund amount at the date shown. The LiveData observers
 * fill in the views from those answers. Clicks set refundType ("1" refund the earlier period, "2"
 * shorten the cycle) and refundMethod ("1" original route, "2" red-offset), and the confirm button
 * sends these with the card id in one refund request. The date picker only exists once the card
 * details arrive with an end time, and a successful refund posts an EventBus event and closes the
 * screen.
 */
package com.android.icetech.car_park.business.monthcard

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.timerpicker.YMDCustomDatePicker
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.time.DateUtils
import com.android.icetech.base.utils.edit.EditTextHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.FetchMonthCardReturnMoneyInfoResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardReturnMoneyVM
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * @Description: 月卡 -> 补退金额
 */
class MonthCardReturnMoneyActivity : BaseMVVMActivity<MonthCardReturnMoneyVM>(), OnTitleClickListener {

    /** 标题头*/
    private lateinit var mTitleBarView: TitleBarView

    /** 持卡人*/
    private lateinit var mTvServerName: TextView

    /** 套餐名称*/
    private lateinit var mTvCombo: TextView

    /** 时间*/
    private lateinit var mTvTime: TextView

    /** 剩余使用*/
    private lateinit var mTvLastDay: TextView

    /** 剩余可退*/
    private lateinit var mTvMoney: TextView

    /** 退款容器*/
    private lateinit var mLinReturn: LinearLayout

    /** 退款*/
    private lateinit var mIvReturn: ImageView

    /** 缩短容器*/
    private lateinit var mLinTime: LinearLayout

    /** 缩短*/
    private lateinit var mIvTime: ImageView

    /** 缩短 -> 容器*/
    private lateinit var mLinShorten: RelativeLayout

    /** 缩短 -> 选择日期*/
    private lateinit var mTvSelectTime: TextView

    /** 缩短 -> 退款金额*/
    private lateinit var mEdReturnMoney: EditText

    /** 退款方式 -> 容器 -> 旧路退款*/
    private lateinit var mRelOldReturn: RelativeLayout
    /**
     * Check icon for the original-route row; it shows selected exactly when refundMethod is "1".
     */
    private lateinit var mIvOldReturn: ImageView

    /** 退款方式 -> 容器 -> 红冲退款*/
    private lateinit var mRelCrashReturn: RelativeLayout
    /**
     * Check icon for the red-offset row; it shows selected exactly when refundMethod is "2".
     */
    private lateinit var mIvCrashReturn: ImageView

    /** 退款说明*/
    private lateinit var mEdFeedBack: EditText

    /** 关闭*/
    private lateinit var mTvDismiss: TextView

    /** 退款*/
    private lateinit var mTvReturn: TextView

    // 日期选择器
    private var startTimeCustomDatePicker: YMDCustomDatePicker? = null
    /**
     * Stays empty if the intent carries no CARD_ID extra, and every request then goes out with an
     * empty id.
     */
    private var cardId: String = ""

    /** 退款类型*/
    private var refundType: String = "1" // 1：退前段时间 2：缩短周期

    /** 退款方式*/
    private var refundMethod: String = "1" // 1：旧路退款 2红冲退款

    // 开始时间
    private var startTime: String = ""

    //结束时间
    private var endTime: String = ""

    // 月卡失效时间
    private var comboEndTime: String = ""

    /**
     * Callers must put the card id as a String extra under this key before starting the screen.
     */
    companion object {
        // 卡ID
        const val CARD_ID: String = "CARD_ID"
    }

    override val layoutId: Int
        get() = R.layout.activity_month_card_return_money

    override fun inject() {
        // Overwrites the default only when the extra is present.
        intent.getStringExtra(CARD_ID)?.let { cardId = it }
    }

    /**
     * @desc  初始化视图
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvServerName = findViewById(R.id.tv_server_name)
        mTvCombo = findViewById(R.id.tv_combo)
        mTvTime = findViewById(R.id.tv_time)
        mTvLastDay = findViewById(R.id.tv_last_day)
        mTvMoney = findViewById(R.id.tv_money)
        mLinReturn = findViewById(R.id.lin_return)
        mIvReturn = findViewById(R.id.iv_return)
        mLinTime = findViewById(R.id.lin_time)
        mIvTime = findViewById(R.id.iv_time)
        mLinShorten = findViewById(R.id.lin_shorten)
        mTvSelectTime = findViewById(R.id.tv_select_time)
        // Keeps the first ten characters of the current date-time string. vmAfterCreate sends this
        // text as the date of the first refund-amount request, so it must be set before that runs.
        mTvSelectTime.text = DateUtils.getCurrentDateTime().substring(0, 10)
        mEdReturnMoney = findViewById(R.id.ed_return_money)
        EditTextHelper.setup(mEdReturnMoney)
        mRelOldReturn = findViewById(R.id.rel_old_return)
        mIvOldReturn = findViewById(R.id.iv_old_return)
        mRelCrashReturn = findViewById(R.id.rel_crash_return)
        mIvCrashReturn = findViewById(R.id.iv_crash_return)
        mEdFeedBack = findViewById(R.id.ed_feedback)
        mTvDismiss = findViewById(R.id.tv_dismiss)
        mTvReturn = findViewById(R.id.tv_return)
    }

    /**
     * @desc  初始化控件点击事件
     */
    override fun initListener() {
        // Every listener is this activity, so all of these clicks reach viewClick and are told
        // apart there by view id.
        mTitleBarView.setOnLeftReturnClick(this)
        mLinReturn.setOnClickListener(this)
        mLinTime.setOnClickListener(this)
        mRelOldReturn.setOnClickListener(this)
        mRelCrashReturn.setOnClickListener(this)
        mTvSelectTime.setOnClickListener(this)
        mTvDismiss.setOnClickListener(this)
        mTvReturn.setOnClickListener(this)
    }

    /**
     * @desc  点击统一处理回调
     */
    override fun viewClick(view: View) {
        when (view.id) {
            // Hides the shorten area, and on submit the date is then sent as an empty string.
            R.id.lin_return -> {//退前段时间
                refundType = "1"
                mIvReturn.setImageResource(R.mipmap.ic_select_check_box)
                mIvTime.setImageResource(R.mipmap.ic_un_select_check_box)
                mLinShorten.visibility = View.GONE
            }
            // Shows the shorten area, whose date and amount are used on submit.
            R.id.lin_time -> { // 缩短周期
                refundType = "2"
                mIvReturn.setImageResource(R.mipmap.ic_un_select_check_box)
                mIvTime.setImageResource(R.mipmap.ic_select_check_box)
                mLinShorten.visibility = View.VISIBLE
            }
            // After the card details load, only one of the two method rows stays visible, so the
            // user cannot switch to the hidden method.
            R.id.rel_old_return ->{ // 旧路退款
                refundMethod = "1"
                mIvOldReturn.setImageResource(R.mipmap.ic_select_check_box)
                mIvCrashReturn.setImageResource(R.mipmap.ic_un_select_check_box)
            }
            R.id.rel_crash_return -> { // 红冲退款
                refundMethod = "2"
                mIvOldReturn.setImageResource(R.mipmap.ic_un_select_check_box)
                mIvCrashReturn.setImageResource(R.mipmap.ic_select_check_box)
            }
            R.id.tv_select_time -> { // 选择时间
                // comboEndTime is non-empty only when the card details had an end time, and that
                // is also when the picker gets built. So while this is true, the picker is not
                // null.
                if (ResourceUtils.isNotEmpty(comboEndTime)) {
                    // Opens the picker with the current date-time as its initial value.
                    startTimeCustomDatePicker?.show(DateUtils.getCurrentDateTime())
                }else{
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_month_card_warn23))
                }
            }
            R.id.tv_dismiss -> { // 关闭
                finish()
            }
            R.id.tv_return -> { // 确定
                // The dialog closes in the submit-success or error observer.
                showLoadingDialog()
                mViewModel.requestRefundCard(
                    cardId,
                    refundType,
                    if (refundType == "2") {
                        // The shorten date is sent only for refundType "2".
                        mTvSelectTime.text.toString()
                    } else {
                        ""
                    },
                    if (ResourceUtils.isNotEmpty(mEdReturnMoney.text.toString()) && mEdReturnMoney.text.toString() != "null") {
                        mEdReturnMoney.text.toString()
                    } else {
                        mTvMoney.text.toString()
                    },
                    refundMethod,
                    mEdFeedBack.text.toString()
                )
            }
        }
    }

    /**
     * @desc   Title Bar 左侧按钮回调  -> 返回
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * @desc  初始化数据
     */
    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        // Two requests start together, and each success observer calls hideLoading. The dialog
        // therefore closes when the first answer arrives, even if the other is still pending.
        showLoadingDialog()
        mViewModel.requestCardInfo(cardId) // 获取月卡详情
        // This first calculation uses today's date text set in initView.
        mViewModel.requestRefundAmount(cardId,mTvSelectTime.text.toString())

        // 获取计算退款金额
        mViewModel.fetchRefundAmountSuccess.observe(this, androidx.lifecycle.Observer {
            hideLoading()
            it?.let {
                // Replaces whatever the user typed. A null refundAmount becomes the text "null",
                // which the submit path treats as empty.
                mEdReturnMoney.setText(it.data?.refundAmount.toString())
            }
        })

        // 获取卡详情
        mViewModel.fetchCardInfoSuccess.observe(this, androidx.lifecycle.Observer {
            hideLoading()
            it?.let {
                // The card details arrive as a JSON string. If parsing yields null, the observer
                // stops without touching the views.
                val response = Gson().fromJson(it, FetchMonthCardReturnMoneyInfoResponseDTO::class.java) ?: return@let
                // Inside apply the data object is the innermost receiver, so names it declares,
                // such as endTime, win over the activity's fields of the same name.
                response.data?.apply {
                    mTvServerName.text = this.cardOwner // 持卡人姓名
                    mTvCombo.text = productName // 套餐名称
                    mTvTime.text = "$startTime ${ResourceUtils.getString(this@MonthCardReturnMoneyActivity, R.string.str_to)} $endTime"
                    mTvLastDay.text = "$remainDays${ResourceUtils.getString(this@MonthCardReturnMoneyActivity, R.string.str_days)}" // 剩余使用
                    mTvMoney.text = "$refundableAmount" // 剩余可退
                    // With originalRouteRefund "1", only the original-route row is shown and
                    // selected; any other value shows and selects only red-offset. Either way this
                    // resets refundMethod, whatever the user tapped before the details arrived.
                    if (originalRouteRefund == "1") { //1可使用原路退款
                        mRelOldReturn.visibility = View.VISIBLE
                        mRelCrashReturn.visibility = View.GONE
                        refundMethod = "1"
                        mIvOldReturn.setImageResource(R.mipmap.ic_select_check_box)
                        mIvCrashReturn.setImageResource(R.mipmap.ic_un_select_check_box)
                    } else {
                        mRelOldReturn.visibility = View.GONE
                        mRelCrashReturn.visibility = View.VISIBLE
                        refundMethod = "2"
                        mIvOldReturn.setImageResource(R.mipmap.ic_un_select_check_box)
                        mIvCrashReturn.setImageResource(R.mipmap.ic_select_check_box)
                    }
                    // Empty when the card has no end time, which makes the date tap show a warning
                    // instead of the picker.
                    comboEndTime = this.endTime?.toString() ?: ""
                    // The picker is built only when the card has an end time. Until then
                    // startTimeCustomDatePicker stays null and tapping the date shows a warning.
                    if (this.endTime != null) {
                        initDatePicker(this.endTime.toString()) // 初始化日期选择器
                    }
                }
            }
        })

        // 退款成功
        mViewModel.fetchRefundSubmitSuccess.observe(this, androidx.lifecycle.Observer {
            hideLoading()
            it?.let {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_month_card_warn24))
                // Lets subscribers to this key react to the finished refund before the screen
                // closes.
                EventBus.getDefault().post(BaseEventData("EVENT_KEYBOARD_SEARCH", 0, true))
                finish()
            }
        })

        // 异常回调
        mViewModel.fetchRequestError.observe(this, androidx.lifecycle.Observer {
            hideLoading()
            it?.let {
                // Shows the error message from the view model as a toast. The loading dialog was
                // already hidden above.
                ToastUtils.showToast(this, it)
            }
        })
    }

    // 初始化日期选择器
    private fun initDatePicker(cardEndTime: String) {
        // Dates can be picked from the current date-time up to 23:59:59 on the card's end date.
        startTimeCustomDatePicker = YMDCustomDatePicker(this, YMDCustomDatePicker.OnDateSelectedListener { dateTime ->
            startTime = dateTime!!.substring(0, 10)
            endTime = dateTime.substring(0, 10)
            mTvSelectTime.text = startTime
            showLoadingDialog()
            mViewModel.requestRefundAmount(cardId,mTvSelectTime.text.toString())
        }, DateUtils.getCurrentDateTime(), "$cardEndTime 23:59:59") // 起始日期为当前时间
        // Turns off loop scrolling, so scrolling stops at the range ends instead of wrapping.
        startTimeCustomDatePicker?.setScrollLoop(false)   // 不允许循环滚动
        startTimeCustomDatePicker?.setTitle(ResourceUtils.getString(this, R.string.str_start_time))
    }
}
