/*
 * Shows the membership trial H5 page in a WebView and lets the user read the service terms, open a
 * paid VIP or start a free trial. Park code, name and data collection mode come from the launching
 * intent, with fallbacks to the stored park info, and they gate both purchase buttons. A free
 * trial goes through a confirmation popup to the view model, whose success or error LiveData hides
 * the loading dialog and shows a toast; success also closes the screen. An exit scheme URL from
 * the page forces a reset and a trip to login, and back navigation walks the WebView history
 * before finishing.
 */
package com.android.icetech.membership.trial

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseMVVMActivity
import base.config2.GlobalConfig2
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import app.startup.AppCleaner
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.membership.clause.VIPClauseServiceActivity
import com.android.icetech.membership.trial.viewmodel.MembershipTrialVM
import app.membership.ui.MembershipTrialPopupWindow
import com.ice.im.membership_system.R

/**
 * 会员试用
 */
@Route(path = "/membership/membershipTrialActivity")
class MembershipTrialActivity: BaseMVVMActivity<MembershipTrialVM>(), OnTitleClickListener {

    /**
     * Bound in initView; touching any of these before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleBarView: TitleBarView
    private lateinit var webView:WebView
    private lateinit var linServiceAgreement: LinearLayout
    private lateinit var linOpenVip: LinearLayout
    private lateinit var tvFree: TextView

    /**
     * Start page URL, kept so setWebGoBack can tell whether the history has reached it.
     */
    private var webUrl:String = ""

    private var parkCode: String = ""
    private var parkName: String = ""
    /**
     * Compared against "3" in viewClick; when equal, both the open and free buttons only show a
     * tip.
     */
    private var dataCollection: String = ""

    override val layoutId: Int
        get() = R.layout.activity_membership_trial

    override fun vmAfterCreate() {
        // Ends the loading dialog started in onOpenVipClick, toasts success and closes the screen.
        mViewModel.fetchOpenVIPSuccess.observe(this, Observer {
            hideLoading()
            ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_compile_success))
            finish()
        })
        mViewModel.fetchRequestError.observe(this, Observer { msg ->
            hideLoading()
            // A null message still hides the loading dialog but shows no toast.
            msg?.let { ToastUtils.instance.showToast(this, it) }
        })
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        linServiceAgreement.setOnClickListener(this)
        linOpenVip.setOnClickListener(this)
        tvFree.setOnClickListener(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.view_title)
        titleBarView.setTitleColor(R.color.color_white_FFFFFF)
        titleBarView.setBackIcon(R.drawable.ic_left_back_white)
        titleBarView.setBackGroundColor(R.color.color_transparent_00000000)
        webView = findViewById(R.id.view_web)
        linServiceAgreement = findViewById(R.id.lin_service_agreement)
        linOpenVip = findViewById(R.id.lin_open_vip)
        tvFree = findViewById(R.id.tv_free)

        // Settings and the client are applied before the first loadUrl, so the exit scheme is
        // caught from the first page on.
        initWebView()
        // Grey H5 base URL plus the trial route and app version, e.g. base +
        // "mgview/#/pages/members/trial?ice_version=" + version.
        webUrl = GlobalConfig2.getGreyH5Url() +
                "mgview/#/pages/members/trial?ice_version=" +
                GlobalConfig2.Constants.version
        loadUrl(webUrl)
    }

    override fun inject() {
        setStatusBarTextColor(false)
        // An intent extra wins only when it is present and non-empty; otherwise the shared park
        // info is used, so the screen also works when launched without extras.
        parkCode = if (intent.getStringExtra(StuckVehicleManagerActivity.PARK_CODE) != null && ResourceUtils.instance.isNotEmpty(
                intent.getStringExtra(StuckVehicleManagerActivity.PARK_CODE).toString()
            )
        ) {
            intent.getStringExtra(StuckVehicleManagerActivity.PARK_CODE).toString()
        } else {
            AppConfig.parkInfoManager.instance.parkCode.toString()
        }

        parkName = if (intent.getStringExtra(StuckVehicleManagerActivity.PARK_NAME) != null && ResourceUtils.instance.isNotEmpty(
                intent.getStringExtra(StuckVehicleManagerActivity.PARK_NAME).toString()
            )
        ) {
            intent.getStringExtra(StuckVehicleManagerActivity.PARK_NAME).toString()
        } else {
            AppConfig.parkInfoManager.instance.parkName.toString()
        }

        // No separate null check here: a missing extra becomes the string "null" through
        // toString(), and that string is what isNotEmpty receives.
        dataCollection = if (ResourceUtils.instance.isNotEmpty(
                intent?.getStringExtra(
                    StuckVehicleManagerActivity.PARK_DATA_COLLECTION
                ).toString()
            )
        ) {
            intent?.getStringExtra(StuckVehicleManagerActivity.PARK_DATA_COLLECTION).toString()
        } else {
            AppConfig.parkInfoManager.instance.dataCollection.toString()
        }
    }

    override fun viewClick(view: View) {
        when(view.id){
            // Opens the clause screen directly, without the data collection or permission checks
            // the other two buttons use.
            R.id.lin_service_agreement -> startActivity(Intent(this, VIPClauseServiceActivity::class.java))
            R.id.lin_open_vip -> {

                if ("3" == dataCollection) //云数采模式
                    ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_cloud_mode_tip));
                else {
                    // When checkPermission returns false, this method ignores the click.
                    if(ResourceUtils.instance.checkPermission())
                        // FROM_TYPE "1" and the resolved park code and name go to the apply
                        // screen; this screen stays open underneath.
                        ARouter.getInstance()
                            .build("/membership/memberShipApplyActivity")
                            .withString("FROM_TYPE", "1")
                            .withString(StuckVehicleManagerActivity.PARK_CODE,parkCode)
                            .withString(StuckVehicleManagerActivity.PARK_NAME,parkName)
                            .navigation()
                }
            }
            R.id.tv_free -> {

                if ("3" == dataCollection) //云数采模式
                    ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this,R.string.str_cloud_mode_tip));
                else {
                    if(ResourceUtils.instance.checkPermission()){
                        // The popup anchors to the title bar; only its open button sends the
                        // request, and the loading dialog shown there is cleared by either
                        // observer in vmAfterCreate.
                        MembershipTrialPopupWindow(this,titleBarView).builder()
                            .setOpenVipClickListener(object : MembershipTrialPopupWindow.OnOpenVipClickListener{
                                override fun onOpenVipClick() {
                                    showLoadingDialog()
                                    mViewModel.requestTrialVIP(parkCode)
                                }
                            }).show()
                    }
                }
            }
        }
    }

    /**
     * JavaScript and DOM storage are on for the H5 page, and wide viewport with overview mode fits
     * the page to the screen width. The LOLLIPOP requirement comes from mixedContentMode, which
     * was added in API 21.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initWebView() {
        val webSettings: WebSettings = webView.settings
        webSettings.setSupportZoom(true) //支持缩放


        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.loadsImagesAutomatically = true
        webSettings.blockNetworkImage = false
        webSettings.domStorageEnabled = true
        webSettings.defaultFontSize = 16
        webSettings.textZoom = 100
        webSettings.javaScriptEnabled = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW //允许内容加载不安全的图片
        webView.webViewClient = webClient
    }

    private fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    /**
     * Intercepts navigation only for URLs containing the exit scheme; every other URL falls
     * through to default WebView loading.
     */
    private val webClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            AppLogger.instance.debug("fetch web scheme", "scheme uri = $url")
            if (url!!.contains("scheme://host/exit")) {
                val popupWindow = RemindPopUpWindow(this@MembershipTrialActivity, webView)
                popupWindow.initView()
                    .setContentMsg(ResourceUtils.instance.getString(this@MembershipTrialActivity, R.string.str_reset_login))
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(ResourceUtils.instance.getString(this@MembershipTrialActivity, R.string.str_base_ok))
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener{
                        override fun onSingleClick() {
                            // Clears app state before routing to login; the activity then finishes
                            // so it does not stay on the back stack.
                            AppCleaner.resetAll()

                            ARouter.getInstance().build("/login/loginActivity").navigation()
                            finish()
                        }

                    }).show()
                // Returning true keeps the WebView from loading the scheme URL itself.
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Returns true when it handled back by going back in history or finishing. With history
     * [start, detail] at index 1, detail differs from webUrl, so it goes back and returns true. If
     * the current entry equals webUrl, it reloads the start page and returns false.
     */
    private fun setWebGoBack(): Boolean {
        if (webView.canGoBack()) {
            val webBackForwardList = webView.copyBackForwardList()
            if (webBackForwardList.currentIndex > 0) {
                val historyItem = webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex)
                val historyUrl = historyItem.url
                if (historyUrl != webUrl) {
                    webView.goBack()
                    return true
                } else {
                    loadUrl(historyUrl)
                }
            }
        }else{
            finish()
            return true
        }
        return false
    }

    /**
     * The return value is ignored; the title bar arrow acts like the back key.
     */
    override fun leftReturnOnClick() {
        setWebGoBack()
    }

    /**
     * Non-back keys go to the default handler; for the back key the result comes straight from
     * setWebGoBack, and super is not called.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        return setWebGoBack()
    }
}
