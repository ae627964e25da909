/*
 * Shows a QR code for paying a month card by scan and waits until the payment succeeds. inject
 * copies the pay type, trade number, park code and amount from the intent into fields, which
 * initView and vmAfterCreate then read. vmAfterCreate requests the pay order. A non-empty QR URL
 * draws the code and starts a countdown plus two polls: a page-owned poll that hides the
 * navigation bar, and the shared PollingUtils singleton that asks for the payment state. Result
 * "2", the countdown's end or onDestroy stops the payment poll; retry cancels the countdown and
 * requests a fresh order.
 */
package com.android.icetech.car_park.business.monthcard

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import utils.countdown.CountDownUtils
import app.qrcode.QrCodeUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.car_park.R

import org.greenrobot.eventbus.EventBus

import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.utils.poll.PollingUtils
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardPayVM

open class MonthCardPayActivity : BaseMVVMActivity<MonthCardPayVM>(), OnTitleClickListener, Animation.AnimationListener {

    private lateinit var mLinRootView: RelativeLayout
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvPayType: TextView
    private lateinit var mTvCountDown: TextView
    private lateinit var mIvPayTypeBg: ImageView
    private lateinit var mIvQrCode: ImageView
    private lateinit var mViewBg: View
    private lateinit var mRelErrorCode: RelativeLayout
    private lateinit var mIvRefresh: ImageView
    private lateinit var mTvMoney: TextView
    private lateinit var mLinPaySuccess: LinearLayout
    private lateinit var mTvConfirm: TextView
    private lateinit var mLinPayError: LinearLayout

    /**
     * Stays 0 when the extra is missing. settingPayType handles only 2 and 3, so any other value
     * keeps the layout's own colours and text.
     */
    private var payType: Int = 0
    /**
     * Set to true only by the pay result observer, when the result is "2".
     */
    private var paySuccess: Boolean = false

    /**
     * These three stay empty when their extra is missing or empty, and requests are still sent
     * with them.
     */
    private var tradeId: String = ""
    private var parkCode: String = ""
    private var totalMoney: String = ""

    /**
     * 设置支付方式
     */
    private fun settingPayType() {
        // For 2 the page is green and shows the WeChat texts; for 3 it is blue and shows the
        // Alipay ones. The root view gets a resolved colour, while the title bar is given the
        // colour resource id.
        when (payType) {
            /*微信*/
            2 -> {
                mLinRootView.setBackgroundColor(ResourceUtils.instance.getColor(this, R.color.color_green_399D26))
                mTitleBarView.setBackGroundColor(R.color.color_green_399D26)
                mTvPayType.text = ResourceUtils.instance.getString(this, R.string.str_wx_scan)
                mIvPayTypeBg.setImageResource(R.drawable.ic_wx_pay_bg)
            }
            /*支付宝*/
            3 -> {
                mLinRootView.setBackgroundColor(ResourceUtils.instance.getColor(this, R.color.color_blue_007EE6))
                mTitleBarView.setBackGroundColor(R.color.color_blue_007EE6)
                mTvPayType.text = ResourceUtils.instance.getString(this, R.string.str_ali_scan)
                mIvPayTypeBg.setImageResource(R.drawable.ic_ali_pay_bg)
            }
        }
    }

    override fun viewClick(view: View) {
        when (view.id) {
            /*重试*/
            R.id.rel_error_code -> {
                // Cancelling first keeps the old timer's onFinish from showing the error overlay
                // over the new code; the success observer starts a fresh countdown.
                CountDownUtils.cancel()
                showLoadingDialog()
                mViewModel.requestPayOrder(parkCode, tradeId)
                mIvRefresh.setImageResource(R.drawable.ic_qr_code_animation)
                // One turn around the icon's centre over 500 ms; fillAfter holds the last frame
                // until onAnimationEnd swaps the icon back.
                val rotateAnimation =
                    RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation.duration = 500
                rotateAnimation.fillAfter = true
                mIvRefresh.startAnimation(rotateAnimation)
                rotateAnimation.setAnimationListener(this)
            }
            /*关闭当前页面*/
            R.id.tv_confirm -> {
                // Tells EventBus subscribers to refresh and close before this page finishes
                // itself.
                EventBus.getDefault().post(BaseEventData("EVENT_TYPE_REFRESH_AND_CLOSE", 1, true))
                finish()
            }
        }
    }

    override fun vmAfterCreate() {
        showLoadingDialog()
        mViewModel.requestPayOrder(parkCode, tradeId)
        /*扫码进入状态*/
        mViewModel.fetchMonthCardOpenManagerSuccess.observe(this, Observer {
            hideLoading()
            it?.run {
                // Only a non-null, non-empty qrcodeUrl shows the code; anything else falls through
                // to the error overlay below.
                if (this.data?.qrcodeUrl != null && ResourceUtils.instance.isNotEmpty(this.data?.qrcodeUrl!!)) {
                    mRelErrorCode.visibility = View.GONE
                    // The URL is drawn as a 295 by 295 bitmap.
                    val createQrBitmap = QrCodeUtils.createQrBitmap(this.data?.qrcodeUrl, 295, 295)
                    mIvQrCode.setImageBitmap(createQrBitmap)
                    CountDownUtils.startCountDown(object : CountDownUtils.CountDownListener {
                        override fun onFinish() {
                            // When time runs out, both polls stop and the label is pinned to
                            // 00:00. The retry overlay then becomes the only way to get a new
                            // code.
                            PollingUtils.getInstance().stopPolling()
                            navigationBarPolling.stopPolling()
                            mTvCountDown.text = ResourceUtils.instance.getFormattedString(this@MonthCardPayActivity, R.string.str_countdown_pay, "00:00")
                            mRelErrorCode.visibility = View.VISIBLE
                        }

                        override fun onTick(time: String) {
                            mTvCountDown.text = ResourceUtils.instance.getFormattedString(this@MonthCardPayActivity, R.string.str_countdown_pay, time)
                        }
                    }).initTimer(3, 0)
                    // Two polls run side by side, each on its own timer. Every 1000 ms the
                    // navigation bar is hidden again, and every 3000 ms the payment state is queried.
                    navigationBarPolling.startPolling(mHintBottomNavigationBarListener, 1000L)
                    PollingUtils.getInstance().startPolling(mFetchPayStateListener, 3000L)
                    // Leaving here skips the line below, so the error overlay stays hidden while a
                    // code is shown.
                    return@Observer
                }
                mRelErrorCode.visibility = View.VISIBLE
            }
        })
        /*轮询获取支付结果*/
        mViewModel.fetchMonthCardPayResultSuccess.observe(this, Observer {
            hideLoading()
            it?.run {
                // Only "2" counts as paid; any other result leaves the payment poll running for
                // the next check.
                if (this.data?.result == "2") {
                    //支付成功
                    mLinPaySuccess.visibility = View.VISIBLE
                    mLinPayError.visibility = View.GONE
                    // With the back arrow gone, the confirm button becomes the way off the page.
                    // It refreshes and closes the page.
                    mTitleBarView.hideLeftBack()
                    paySuccess = true
                    CountDownUtils.cancel()
                    // The navigation-bar poll is not stopped here; it keeps running until
                    // onDestroy.
                    PollingUtils.getInstance().stopPolling()
                }
            }
        })
        // Errors only dismiss the loading dialog and toast the message; any running countdown and
        // polls carry on.
        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            if (it != null) {
                ToastUtils.instance.showToast(this, it)
            }
        })
    }

    override fun onAnimationRepeat(animation: Animation?) {
        //重复时调用
    }

    /**
     * Brings back the normal refresh icon after the one-turn spin started in viewClick.
     */
    override fun onAnimationEnd(animation: Animation?) {
        mIvRefresh.setImageResource(R.drawable.ic_qr_code_default)
    }

    override fun onAnimationStart(animation: Animation?) {/* 开始时调用*/
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (paySuccess) {

        }
    }

    override val layoutId: Int
        get() = R.layout.activity_month_card_pay

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        // All three views report to this activity. viewClick tells the two clickable views apart
        // by id.
        mTitleBarView.setOnLeftReturnClick(this)
        mRelErrorCode.setOnClickListener(this)
        mTvConfirm.setOnClickListener(this)
    }

    override fun initView() {
        mLinRootView = findViewById(R.id.lin_root_view)
        mTitleBarView = findViewById(R.id.title_bar)
        mTitleBarView.setBackIcon(R.drawable.ic_left_back_white)
        mTitleBarView.setTitleColor(R.color.color_white_FFFFFF)

        mTvPayType = findViewById(R.id.tv_pay_type)
        mTvCountDown = findViewById(R.id.tv_count_down)
        mIvPayTypeBg = findViewById(R.id.iv_pay_type_bg)
        mIvQrCode = findViewById(R.id.iv_qr_code)
        mViewBg = findViewById(R.id.view_bg)
        mRelErrorCode = findViewById(R.id.rel_error_code)
        mIvRefresh = findViewById(R.id.iv_refresh)
        mTvMoney = findViewById(R.id.tv_money)
        mLinPaySuccess = findViewById(R.id.lin_pay_success)
        mTvConfirm = findViewById(R.id.tv_confirm)
        mLinPayError = findViewById(R.id.lin_pay_error)

        // Half transparency for the background view behind the code.
        mViewBg.alpha = 0.5f
        mTvMoney.text = totalMoney
        // Shows 00:00 until the first countdown tick replaces it.
        mTvCountDown.text =
            ResourceUtils.instance.getFormattedString(this, R.string.str_countdown_pay, "00:00")
        settingPayType()
    }

    override fun inject() {
        hintBottomNavigationBar()
        setStatusBarTextColor(false)
        // The other extras below are copied only when they are non-null and non-empty, so a blank
        // value never replaces the empty default.
        payType = intent.getIntExtra(PAY_TYPE, 0)
        if (intent.getStringExtra(PAY_TRADE_NO) != null && ResourceUtils.instance.isNotEmpty(
                intent.getStringExtra(PAY_TRADE_NO)!!
            )
        ) {
            tradeId = intent.getStringExtra(PAY_TRADE_NO)!!
        }
        if (intent.getStringExtra(PARK_CODE) != null && ResourceUtils.instance.isNotEmpty(
                intent.getStringExtra(PARK_CODE)!!
            )
        ) {
            parkCode = intent.getStringExtra(PARK_CODE)!!
        }
        if (intent.getStringExtra(TOTAL_MONEY) != null && ResourceUtils.instance.isNotEmpty(
                intent.getStringExtra(TOTAL_MONEY)!!
            )
        ) {
            totalMoney = intent.getStringExtra(TOTAL_MONEY)!!
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The payment poll is the shared PollingUtils singleton, so it is stopped here explicitly.
        // Otherwise it could go on requesting after the page is gone.
        CountDownUtils.cancel()
        PollingUtils.getInstance().stopPolling()
        navigationBarPolling.stopPolling()
    }

    /** The navigation-bar poll's own timer, so that it stops with the page. */
    private val navigationBarPolling = PollingUtils()

    /**
     * On each tick, every 1000 ms once started, the bottom navigation bar is hidden again while
     * the QR code is on screen.
     */
    private var mHintBottomNavigationBarListener = object : PollingUtils.PollingCallBack {
        override fun onPoll() {
            hintBottomNavigationBar()
        }
    }

    /*获取支付结果*/
    private var mFetchPayStateListener = object : PollingUtils.PollingCallBack {
        override fun onPoll() {
            // Each 3000 ms tick asks for the state of the same park code and trade id. The answer
            // arrives through fetchMonthCardPayResultSuccess.
            mViewModel.requestPayState(parkCode, tradeId)
        }
    }


    companion object {
        /*支付方式 2=微信 3=支付宝 */
        const val PAY_TYPE = "PAY_TYPE"
        /**
         * Intent extra keys that inject reads; callers must use the same names.
         */
        const val PAY_TRADE_NO = "PAY_TRADE_NO"
        const val PARK_CODE = "PARK_CODE"
        const val TOTAL_MONEY = "TOTAL_MONEY"
    }


}
