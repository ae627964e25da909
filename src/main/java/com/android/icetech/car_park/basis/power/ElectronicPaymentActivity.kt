/*
 * Shows a payment QR code built from an intent URL. It counts down the code's validity while
 * polling the view model every 3 seconds for the trade's pay state, and switches to a success
 * layout once that state reports result "1". The countdown and the polling run together: when the
 * countdown ends, polling stops and the error overlay appears. Tapping the overlay restarts both
 * and spins the refresh icon. Confirming posts a close-page event and opens the result screen, and
 * onDestroy cancels both timers.
 */
package com.android.icetech.car_park.basis.power

import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import utils.countdown.CountDownUtils
import com.android.icetech.base.utils.poll.PollingUtils
import app.qrcode.QrCodeUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.power.viewmodel.ElectronicPaymentVM
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardFetchPayResultResponseDTO
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * 电子支付
 */
class ElectronicPaymentActivity : BaseMVVMActivity<ElectronicPaymentVM>(), OnTitleClickListener, Animation.AnimationListener {

    /**
     * 标题
     */
    private lateinit var titleBarView: TitleBarView

    /**
     * 二维码图片
     */
    private lateinit var qrCodeImage: ImageView

    /**
     * 刷新二维码
     */
    private lateinit var refreshImage: ImageView

    /**
     * 二维码有效时间
     */
    private lateinit var countDownText: TextView

    /**
     * 错误布局
     */
    private lateinit var errorCodeLayout: RelativeLayout

    /**
     * 支付成功
     */
    private lateinit var paySuccessLayout: LinearLayout

    /**
     * 支付失败
     */
    private lateinit var payErrorLayout: LinearLayout

    /**
     * 支付确认
     */
    private lateinit var confirmText: TextView

    /**
     * 背景透明
     */
    private lateinit var bgView: View

    /**
     * 金额显示
     */
    private lateinit var moneyText: TextView

    /**
     * 判断支付是否成功
     */
    private var paySuccess = false

    /**
     * 支付流水号
     */
    private var currentTradeNo = ""

    /**
     * 车牌号码
     */
    private var currentPlateNum = ""

    /**
     * 二维码地址
     */
    private var currentQrCodeUrl = ""

    /**
     * 需要支付的金额
     */
    private var currentMoney = ""

    /**
     * 车辆类型
     */
    private var currentCarType = "1"

    /**
     * Keys for the intent extras read in inject. EVENT_CLOSE_PAGE is also the tag of the event
     * posted when the user confirms.
     */
    companion object {

        const val TRADE_NO = "TRADE_NO" //支付流水号

        const val NEED_PAY = "NEED_PAY" //需要支付的金额

        const val EVENT_CLOSE_PAGE = "EVENT_CLOSE_PAGE" //关闭界面

        const val QR_CODE_URL = "QR_CODE_URL" //二维码地址
    }

    /**
     * 轮询回调
     */
    private var pollListener = object : PollingUtils.PollingCallBack {
        // PollingUtils calls this at each polling interval. It asks for the state of
        // currentTradeNo in the current park, and the answer arrives through fetchPayStateSuccess
        // or fetchRequestError, both observed in vmAfterCreate.
        override fun onPoll() {
            mViewModel.requestPayState(
                ParkInfoManager.getInstance().parkId.toString()
                , currentTradeNo
            )
        }
    }

    /**
     * Starts the QR validity countdown and the 3000 ms polling at the same moment. When this is
     * called again from viewClick, the previous countdown is cancelled first.
     */
    private fun startCountDown() {
        CountDownUtils
            .startCountDown(object : CountDownUtils.CountDownListener {
                override fun onTick(time: String) {
                    // Every tick hides the expired overlay, so a restarted countdown keeps the
                    // overlay cleared for as long as the code is valid.
                    errorCodeLayout.visibility = View.GONE
                    countDownText.text = ResourceUtils.getFormattedString(
                        this@ElectronicPaymentActivity
                        , R.string.str_countdown_pay
                        , time
                    )
                }

                override fun onFinish() {
                    // Polling stops when the code expires, so a payment made after expiry is not
                    // picked up until the user taps the overlay to restart.
                    PollingUtils.getInstance().stopPolling()
                    countDownText.text = ResourceUtils.getFormattedString(
                        this@ElectronicPaymentActivity
                        , R.string.str_countdown_pay
                        , "00:00"
                    )
                    errorCodeLayout.visibility = View.VISIBLE
                }
            })
            .initTimer(3, 0)
        //启动轮询，定时间隔3秒发起请求
        PollingUtils.getInstance().startPolling(pollListener, 3 * 1000L)
    }

    override val layoutId: Int
        get() = R.layout.activity_electronic_payment

    override fun viewClick(view: View) {
        when (view.id) {
            // Tapping the expired overlay hides it, cancels the running countdown, and restarts
            // the countdown and polling. The QR bitmap is not redrawn, so the same
            // currentQrCodeUrl stays on screen.
            R.id.rel_error_code -> {
                errorCodeLayout.visibility = View.GONE
                CountDownUtils.cancel()
                startCountDown()
                // Swaps in the animated icon and spins it once, from 0 to 359 degrees about its
                // own centre in 500 ms. fillAfter keeps the final angle, and onAnimationEnd
                // restores the default icon.
                refreshImage.setImageResource(R.drawable.ic_qr_code_animation)
                val rotateAnimation = RotateAnimation(
                    0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                rotateAnimation.duration = 500
                rotateAnimation.fillAfter = true
                refreshImage.startAnimation(rotateAnimation)
                rotateAnimation.setAnimationListener(this@ElectronicPaymentActivity)
            }
            // Posts the close-page event for any screen listening on EVENT_CLOSE_PAGE. It then
            // opens the result screen with the plate number, car type and the allow-out message,
            // and finishes this screen so back does not return here.
            R.id.tv_confirm -> {
                EventBus.getDefault().post(
                    BaseEventData(
                        EVENT_CLOSE_PAGE,
                        1,
                        true
                    )
                )
                val intent = Intent(this@ElectronicPaymentActivity, OperationResultActivity::class.java)
                intent.putExtra("CHANNEL_TYPE", "2")
                intent.putExtra("PLATE_NUMBER", currentPlateNum)
                intent.putExtra(
                    "COMPILE_MSG"
                    , ResourceUtils.getString(
                        this@ElectronicPaymentActivity
                        , R.string.str_release_allow_out_success
                    )
                )
                intent.putExtra("CAR_TYPE", currentCarType);
                startActivity(intent)
                finish()
            }
        }
    }


    /**
     * initView reads currentMoney and currentQrCodeUrl, so these extras must be read before it. A
     * missing extra leaves its field at its default: an empty string, or "1" for the car type.
     */
    override fun inject() {
        hintBottomNavigationBar()
        setStatusBarTextColor(false)
        var intent: Intent? = getIntent()
        if (intent != null) {
            intent.getStringExtra(TRADE_NO)?.let {
                currentTradeNo = it
            }
        }
        if (intent != null) {
            intent.getStringExtra(NEED_PAY)?.let {
                currentMoney = it
            }
        }
        if (intent != null) {
            intent.getStringExtra("PLATE_NUMBER")?.let {
                currentPlateNum = it
            }
        }
        if (intent != null) {
            intent.getStringExtra(QR_CODE_URL)?.let {
                currentQrCodeUrl = it
            }
        }

        if (intent != null) {
            intent.getStringExtra("CAR_TYPE")?.let {
                currentCarType = it
            }
        }

    }


    /**
     * Binds the views, shows the amount and dims the background view to half opacity. It then
     * draws the QR code for currentQrCodeUrl at 295 by 295 and starts the countdown. The "00:00"
     * text stays until the first tick replaces it.
     */
    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        titleBarView.setBackIcon(R.drawable.ic_left_back_white)
        titleBarView.setTitleColor(R.color.color_white_FFFFFF)
        titleBarView.setBackGroundColor(R.color.color_blue_007EE6)
        qrCodeImage = findViewById(R.id.iv_qr_code)
        countDownText = findViewById(R.id.tv_count_down)
        errorCodeLayout = findViewById(R.id.rel_error_code)
        refreshImage = findViewById(R.id.iv_refresh)
        paySuccessLayout = findViewById(R.id.lin_pay_success)
        payErrorLayout = findViewById(R.id.lin_pay_error)
        confirmText = findViewById(R.id.tv_confirm)
        moneyText = findViewById(R.id.tv_money)
        moneyText.text = currentMoney
        bgView = findViewById(R.id.view_bg)
        bgView.alpha = 0.5f


        var bitmap = QrCodeUtils.createQrBitmap(currentQrCodeUrl, 295, 295)
        qrCodeImage.setImageBitmap(bitmap)
        countDownText.text = ResourceUtils.getFormattedString(
            this@ElectronicPaymentActivity
            , R.string.str_countdown_pay
            , "00:00"
        )
        startCountDown()
    }

    /**
     * The activity itself listens for the title's back click and for clicks on the overlay and the
     * confirm text, which viewClick tells apart by view id.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        errorCodeLayout.setOnClickListener(this)
        confirmText.setOnClickListener(this)
    }


    /**
     * Each poll response is a JSON string parsed into MonthCardFetchPayResultResponseDTO. Only
     * data.result equal to "1" counts as paid: it stops polling, shows the success layout, hides
     * the back button and sets paySuccess. A null response, null data or any other result leaves
     * polling running until the countdown ends.
     */
    override fun vmAfterCreate() {
        mViewModel.fetchPayStateSuccess.observe(this, Observer {
            hideLoading()
            if (it != null) {
                var result = Gson().fromJson(it, MonthCardFetchPayResultResponseDTO::class.java)
                var data = result.data
                if (data != null && data.result == "1") { //当1：支付成功
                    PollingUtils.getInstance().stopPolling()
                    paySuccessLayout.visibility = View.VISIBLE
                    payErrorLayout.visibility = View.GONE
                    titleBarView.hideLeftBack()
                    paySuccess = true
                }
            }
        })

        // Request errors only show a toast. Polling keeps going, so the next request three seconds
        // later tries again.
        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this@ElectronicPaymentActivity, it)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onAnimationStart(animation: Animation?) {}

    /**
     * Puts back the static refresh icon once the spin started in viewClick has finished.
     */
    override fun onAnimationEnd(animation: Animation?) {
        refreshImage.setImageResource(R.drawable.ic_qr_code_default)

    }

    override fun onAnimationRepeat(animation: Animation?) {}
    /**
     * Cancels the countdown and stops polling so that neither one calls back into this screen's
     * views after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        CountDownUtils.cancel()
        PollingUtils.getInstance().stopPolling()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        if (paySuccess) {
        } else {

        }

    }
}
