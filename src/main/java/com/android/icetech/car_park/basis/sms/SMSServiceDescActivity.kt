/*
 * Shows a parking lot's SMS service screen: message counts, three notification switches, and links
 * to the related SMS screens. vmAfterCreate asks the view model for the configuration, and the
 * fetchSMSConfigInfoSuccess observer parses the returned JSON into fetchSMSServiceDescResponseDTO.
 * That field then sets the count texts, the switch images and the three cached flag strings. A
 * switch tap sends all three flags with one of them flipped, and a successful update starts a new
 * configuration fetch, so the switches show what the server returned rather than a local guess.
 * The EventBus registration made in inject and removed in onDestroy lets a payment-success event
 * trigger the same refetch.
 */
package com.android.icetech.car_park.basis.sms

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import d.c.a.b.r.text.SpanUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDescResponseDTO
import com.android.icetech.car_park.basis.sms.viewmodel.SMSServiceDescVM

import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The route string lets ARouter open this screen by path, while the SMS screens it opens itself
 * are started with explicit Intents.
 */
@Route(path = "/parking/sMSServiceDescActivity")
class SMSServiceDescActivity : BaseMVVMActivity<SMSServiceDescVM>(), OnTitleClickListener {

    private lateinit var titleBarView: TitleBarView
    private lateinit var tvMore: TextView
    private lateinit var tvDeviceErrorContent: TextView
    private lateinit var relNetError: RelativeLayout
    private lateinit var relVipError: RelativeLayout
    private lateinit var tvSmsCount: TextView
    private lateinit var tvResidueNum: TextView
    private lateinit var ivDefault: ImageView
    private lateinit var viewDefault: View
    private lateinit var ivMasker: ImageView
    private lateinit var ivCheckMonth: ImageView
    private lateinit var ivCheckDevice: ImageView
    private lateinit var ivCheckVip: ImageView
    private lateinit var tvTotalCount: TextView
    private lateinit var tvUsedCount: TextView
    private lateinit var tvCurCount: TextView

    /**
     * Stays null until the first configuration response is parsed, and each later response
     * replaces it; the switch handlers in viewClick send an update only when its data is non-null
     * and show the buy prompt otherwise.
     */
    private var fetchSMSServiceDescResponseDTO: FetchSMSServiceDescResponseDTO? = null

    /**
     * Collapsed/expanded state of the description block, flipped on every tv_more tap so the next
     * tap does the opposite.
     */
    private var isShowAll: Boolean = false

    /**
     * Cached switch states where "0" means off and any other value counts as on; the three are
     * always sent together because requestUpdateConfigInfo takes all of them, so each must hold
     * the last fetched value.
     */
    private var deviceEnableFlag = "0"
    private var monthEnableFlag = "0"
    private var vipEnableFlag = "0"

    override val layoutId: Int
        get() = R.layout.activity_sms_service_desc

    /**
     * Uses the lateinit views assigned in initView, so it must run after that method or the access
     * throws UninitializedPropertyAccessException; every view id registered here has a branch in
     * viewClick.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        tvMore.setOnClickListener(this)
        tvSmsCount.setOnClickListener(this)
        tvResidueNum.setOnClickListener(this)
        ivCheckMonth.setOnClickListener(this)
        ivCheckDevice.setOnClickListener(this)
        ivCheckVip.setOnClickListener(this)
        // These five views are only needed for click registration, so they are looked up here and
        // not kept in fields.
        findViewById<RelativeLayout>(R.id.rel_detail).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lin_mode).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lin_send_record).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lin_buy_record).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lin_buy).setOnClickListener(this)
    }

    override fun initView() {
        // The title is styled white on a transparent background with a white back icon.
        titleBarView = findViewById<TitleBarView>(R.id.title_bar).apply {
            setTitleColor(R.color.color_white)
            setBackIcon(R.drawable.ic_left_back_white)
            setBackGroundColor(R.color.transparent)
        }
        tvMore = findViewById<TextView>(R.id.tv_more)
        tvDeviceErrorContent = findViewById<TextView>(R.id.tv_device_error_content2)
        relNetError = findViewById(R.id.rel_net_error)
        relVipError = findViewById(R.id.rel_vip_error)
        tvSmsCount = findViewById(R.id.tv_sms_count)
        tvResidueNum = findViewById(R.id.tv_residue_num)
        ivDefault = findViewById(R.id.iv_default)
        viewDefault = findViewById(R.id.view_default)
        ivMasker = findViewById(R.id.iv_masker)
        ivCheckMonth = findViewById(R.id.iv_check_month)
        ivCheckDevice = findViewById(R.id.iv_check_device)
        ivCheckVip = findViewById(R.id.iv_check_vip)
        tvTotalCount = findViewById(R.id.tv_total_count)
        tvUsedCount = findViewById(R.id.tv_used_count)
        tvCurCount = findViewById(R.id.tv_cur_count)
    }

    /**
     * Needed for onEvent to get the payment-success message; it is paired with the unregister in
     * onDestroy.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        // Every request made on this screen shows the loading dialog first, and each observer
        // below hides it when a result, a no-op or an error arrives.
        showLoadingDialog()
        mViewModel.requestConfigInfo()

        // 发送短信更新配置状态
        mViewModel.fetchSmsUpdateConfigSuccess.observe(this, Observer {
            hideLoading()
            // A true result means the server accepted the new flags, so the configuration is
            // fetched again rather than the switch image being flipped here; a false result only
            // shows a toast and leaves the switches and flags unchanged.
            it?.let { info ->
                if (info.data) {
                    showLoadingDialog()
                    mViewModel.requestConfigInfo()
                } else {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_sms_update_error))
                }
            }
        })

        // 关闭不做任何处理。
        mViewModel.fetchSmsDoNothingSuccess.observe(this, Observer {
            hideLoading()
        })

        // 配置刷新成功
        mViewModel.fetchSMSConfigInfoSuccess.observe(this, Observer {
            hideLoading()
            // info is a JSON string; Gson turns it into the DTO, and malformed JSON makes fromJson
            // throw.
            it?.let { info ->
                fetchSMSServiceDescResponseDTO = Gson().fromJson(info, FetchSMSServiceDescResponseDTO::class.java)
                // When data is present, each count is shown as the number, a space and the unit
                // string, with the unit passed to SpanUtils as the span target at 24dip; for
                // example, totalCount 500 gives "500 " plus the unit. When data is absent, all
                // three counts show 0, and the switch images and cached flags keep their previous
                // values.
                if (fetchSMSServiceDescResponseDTO?.data != null) {
                    // 配置好了短信服务
                    tvTotalCount.text = SpanUtils.applySizeSpan(this,
                            "${fetchSMSServiceDescResponseDTO?.data?.totalCount} " + ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_24_dip))
                    tvUsedCount.text = SpanUtils.applySizeSpan(this,
                            "${fetchSMSServiceDescResponseDTO?.data?.usedCount} " + ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_24_dip))
                    tvCurCount.text = SpanUtils.applySizeSpan(this,
                            "${fetchSMSServiceDescResponseDTO?.data?.currCount} " + ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_24_dip))
                    // Exactly "0" selects the off image; any other value, including an unexpected
                    // one, selects the on image.
                    if (fetchSMSServiceDescResponseDTO?.data?.monthEnableFlag == "0") { //月租会员临期发短信
                        ivCheckMonth.setImageResource(R.drawable.ic_green_switch_false)
                    } else {
                        ivCheckMonth.setImageResource(R.drawable.ic_green_switch_true)
                    }
                    if (fetchSMSServiceDescResponseDTO?.data?.deviceEnableFlag == "0") { //设备异常状态改变发送短信
                        ivCheckDevice.setImageResource(R.drawable.ic_green_switch_false)
                    } else {
                        ivCheckDevice.setImageResource(R.drawable.ic_green_switch_true)
                    }
                    if (fetchSMSServiceDescResponseDTO?.data?.vipEnableFlag == "0") { //会员卡余额不足发送短信
                        ivCheckVip.setImageResource(R.drawable.ic_green_switch_false)
                    } else {
                        ivCheckVip.setImageResource(R.drawable.ic_green_switch_true)
                    }
                    // The flags are cached after the images are set, so the next tap starts from
                    // what the server just returned.
                    monthEnableFlag = "${fetchSMSServiceDescResponseDTO?.data?.monthEnableFlag}"
                    deviceEnableFlag = "${fetchSMSServiceDescResponseDTO?.data?.deviceEnableFlag}"
                    vipEnableFlag = "${fetchSMSServiceDescResponseDTO?.data?.vipEnableFlag}"
                } else {
                    //默认状态
                    tvTotalCount.text = SpanUtils.applySizeSpan(this,
                            "0 " + ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_24_dip))
                    tvUsedCount.text = SpanUtils.applySizeSpan(this,
                            "0 " + ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_24_dip))
                    tvCurCount.text = SpanUtils.applySizeSpan(this,
                            "0 " + ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getString(this, R.string.str_inventory_twig2),
                            ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_24_dip))
                }
            }
        })

        // Any request failure hides the loading dialog and shows the tip message when one is
        // present.
        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            it?.let { tip -> ToastUtils.showToast(this, tip) }
        })

        // Records a view of this page under the current park id.
        ReportManager.put(SelectPageReportEnum.create("SELECT_SMS_DETAIL_PAGE", "${ParkInfoManager.getInstance().parkId}"))
    }

    /**
     * 左侧返回按钮点击
     */
    override fun leftReturnOnClick() {
        finish()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun viewClick(view: View) {
        // Each branch matches one of the views registered in initListener.
        when (view.id) {
            R.id.tv_more -> {
                // Expanding shows the three detail sections and hides the default image, its
                // companion view and the mask; collapsing undoes exactly these changes and
                // restores the grey text and right arrow.
                if (!isShowAll) {
                    tvMore.text = ResourceUtils.getString(this, R.string.str_pack_up)
                    tvMore.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_1E71FF))
                    // getDrawable(int) is deprecated, which is why the lint suppression is on
                    // viewClick.
                    val drawable = resources.getDrawable(R.drawable.ic_blue_down_arrow)
                    tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    tvDeviceErrorContent.visibility = View.VISIBLE
                    relNetError.visibility = View.VISIBLE
                    relVipError.visibility = View.VISIBLE
                    ivDefault.visibility = View.GONE
                    viewDefault.visibility = View.GONE
                    ivMasker.visibility = View.GONE
                    isShowAll = true
                } else {
                    tvMore.text = ResourceUtils.getString(this, R.string.str_sms_show)
                    tvMore.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_555555))
                    val drawable = resources.getDrawable(R.drawable.ic_sms_right_arrow)
                    tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    tvDeviceErrorContent.visibility = View.GONE
                    relNetError.visibility = View.GONE
                    relVipError.visibility = View.GONE
                    ivDefault.visibility = View.VISIBLE
                    viewDefault.visibility = View.VISIBLE
                    ivMasker.visibility = View.VISIBLE
                    isShowAll = false
                }
            }
            R.id.tv_sms_count -> {
                // An info popup anchored to the title bar explains the bought count; its single
                // button handler is empty.
                RemindPopUpWindow(this, titleBarView).initView()
                        .setFocusable(true)
                        .showSingleBtn(true)
                        .setContentMsg(ResourceUtils.getString(this, R.string.str_sms_buy_count))
                        .setRemindMsg(ResourceUtils.getString(this, R.string.str_sms_buy_count_desc))
                        .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_parking_know))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onSingleClick() {

                            }

                        })
                        .show()
            }
            R.id.tv_residue_num -> {
                // Same popup form as the count explanation, but with the remaining-number texts.
                RemindPopUpWindow(this, titleBarView).initView()
                        .setFocusable(true)
                        .showSingleBtn(true)
                        .setContentMsg(ResourceUtils.getString(this, R.string.str_sms_buy_count_desc2))
                        .setRemindMsg(ResourceUtils.getString(this, R.string.str_sms_buy_count_desc3))
                        .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_parking_know))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onSingleClick() {

                            }
                        })
                        .show()
            }
            // The five navigation rows each open their screen with an explicit Intent and pass no
            // extras.
            R.id.rel_detail -> { //短信详情
                startActivity(Intent(this, SMSServiceNoticeActivity::class.java))
            }
            R.id.lin_mode -> { //短信模式设置
                startActivity(Intent(this, SMSModeActivity::class.java))
            }
            R.id.lin_send_record -> { //短信发送记录
                startActivity(Intent(this, SMSSendRecordActivity::class.java))
            }
            R.id.lin_buy_record -> { //短信购买记录
                startActivity(Intent(this, SMSBuyRecordActivity::class.java))
            }
            R.id.lin_buy -> { //购买短信
                startActivity(Intent(this, SMSBuyActivity::class.java))
            }
            // Flips only the month flag ("0" becomes "1", anything else becomes "0") and passes
            // the other two unchanged; month "1", device "0", vip "1" sends ("0", "0", "1").
            R.id.iv_check_month -> { // 月租会员临期发短信开关
                if (fetchSMSServiceDescResponseDTO?.data != null) {
                    mViewModel.requestUpdateConfigInfo(if (monthEnableFlag != "0") "0" else "1", deviceEnableFlag, vipEnableFlag)
                } else {
                    showBuyPrompt()
                }
            }
            // Same rule as the month switch, but only the device flag is inverted.
            R.id.iv_check_device -> { //设备异常状态改变发送短信开关
                if (fetchSMSServiceDescResponseDTO?.data != null) {
                    mViewModel.requestUpdateConfigInfo(monthEnableFlag, if (deviceEnableFlag != "0") "0" else "1", vipEnableFlag)
                } else {
                    showBuyPrompt()
                }
            }
            // Same rule again, with only the vip flag inverted.
            R.id.iv_check_vip -> { //会员卡余额不足发送短信开关
                if (fetchSMSServiceDescResponseDTO?.data != null) {
                    mViewModel.requestUpdateConfigInfo(monthEnableFlag, deviceEnableFlag, if (vipEnableFlag != "0") "0" else "1")
                } else {
                    showBuyPrompt()
                }
            }
        }
    }

    /**
     * Shown when a switch is tapped before any configuration data exists; the right button goes to
     * the purchase screen.
     */
    private fun showBuyPrompt() {
        RemindPopUpWindow(this, titleBarView).initView()
                .setFocusable(true)
                .setContentMsg(ResourceUtils.getString(this, R.string.str_sms_buy_count_desc4))
                .setDefaultLeftClick()
                .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                    override fun onRightClick() {
                        // The qualified this is needed because a bare this inside the anonymous
                        // listener refers to the listener, not the Activity.
                        startActivity(Intent(this@SMSServiceDescActivity, SMSBuyActivity::class.java))
                    }
                })
                .setRightBtnMsg(ResourceUtils.getString(this, R.string.str_sms_go_buy))
                .show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from holding a reference to the destroyed Activity and
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    //支付成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // Only SMS_PAY_SUCCESS triggers a refetch, so the counts update after a purchase; other
        // event types are ignored. ThreadMode.MAIN delivers the event on the UI thread, where the
        // dialog and view model calls run.
        if (eventMsg.type == "SMS_PAY_SUCCESS") {
            showLoadingDialog()
            mViewModel.requestConfigInfo()
        }
    }

}
