package com.android.icetech.car_park.operational.statement

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import base.config2.GlobalConfig2
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.util.log.AppLogger
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.space.ParkSpaceUpdateActivity
import com.android.icetech.car_park.operational.arrears.VideoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @描述: 统计数据页面  车辆离场   车辆进场  缴费信息
 */

@Route(path = "/parking/statementDataActivity")
class StatementDataActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener,
    OnRightTitleClickListener {

    /**
     * Title bar whose main and right-hand texts are set first per page type in initView, then
     * rewritten from each page title by webChromeClient.
     */
    private lateinit var mTitleBarView: TitleBarView

    /**
     * Hosts the page; visible only after the network check passes, either in initView or on a
     * successful retry event.
     */
    private lateinit var mWebView: WebView

    /**
     * Container for the ExceptionFragment; each place here that shows it hides mWebView, and the
     * reverse.
     */
    private lateinit var mFrameWeb: FrameLayout

    /**
     * Anchor view for the logout reminder popup opened from the exit link.
     */
    private lateinit var mLinRootView: LinearLayout

    /**
     * Progress of page loads, updated by the chrome client installed in loadWebView.
     */
    private lateinit var mProgress: ProgressBar

    /**
     * Time in milliseconds of the last back step taken inside the page; setWebGoBack compares the
     * next press against it.
     */
    private var firstTime: Long = 0
    /**
     * Address built in initView; setWebGoBack treats it as the start page, and onResume and
     * onEvent reload it.
     */
    private var webUrl = ""
    /**
     * Used by types 4, 6 and 7; like the fields below it stays empty unless inject finds its
     * extra.
     */
    private var orderNum = ""
    /**
     * Used by types 4 and 8.
     */
    private var startTime = ""
    /**
     * Used by types 4 and 5.
     */
    private var endTime = ""
    /**
     * Used by type 5 as plateNum.
     */
    private var plateNum = ""
    /**
     * Used by types 6 and 7 in place of the park id from ParkInfoManager.
     */
    private var parkId = ""
    /**
     * Sent as the hasson parameter by types 6 and 7.
     */
    private var hasSon = ""
    /**
     * Filled from the WEB_PAY_TRADE_NO extra and sent as the id parameter by type 8.
     */
    private var refundId = ""

    /**
     * Layout providing title_bar, view_web, frame_web, lin_root_view and progress_bar, looked up
     * in initView.
     */
    override val layoutId: Int
        get() = R.layout.activity_operational_data

    @SuppressLint("SourceLockedOrientationActivity")
    override fun inject() {

        // Locks the screen to portrait before anything else is set up.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Registered here and unregistered in onDestroy, so onEvent receives retry events only
        // while the activity is alive.
        EventBus.getDefault().register(this)
        // None of the fields here carry ARouter annotations, so every value comes from the direct
        // extra reads below.
        ARouter.getInstance().inject(this)
        // Each extra is copied only when present, so a missing one leaves its field at the initial
        // value and never puts "null" into a URL.
        val orderNum = intent.getStringExtra("WEB_ORDER_NUM")
        if (orderNum != null) {
            this.orderNum = orderNum
        }
        val startTime = intent.getStringExtra("WEB_START_TIME")
        if (startTime != null) {
            this.startTime = startTime
        }
        val endTime = intent.getStringExtra("WEB_END_TIME")
        if (endTime != null) {
            this.endTime = endTime
        }
        val plateNum = intent.getStringExtra("WEB_PLATE_NUM")
        if (plateNum != null) {
            this.plateNum = plateNum
        }
        val parkId = intent.getStringExtra("WEB_PARK_ID")
        if (parkId != null) {
            this.parkId = parkId
        }
        val hasSon = intent.getStringExtra("WEB_HAS_SON")
        if (hasSon != null) {
            this.hasSon = hasSon
        }
        val refundId = intent.getStringExtra("WEB_PAY_TRADE_NO")
        if (refundId != null) {
            this.refundId = refundId
        }
    }

    /**
     * The return button is always wired. The right-title click reaches rightTitleOnClick only when
     * WEB_KEY_TYPE is 1.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        if (intent.getIntExtra(WEB_KEY_TYPE, 0) == 1) {
            mTitleBarView.setOnRightTitleClick(this)
        }
    }

    /**
     * Views must be found first, because every branch of the when block writes to mTitleBarView.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mWebView = findViewById(R.id.view_web)
        mWebView.setBackgroundColor(
            ResourceUtils.getColor(
                this,
                R.color.color_white_FFFFFF
            )
        )
        mFrameWeb = findViewById(R.id.frame_web)
        mLinRootView = findViewById(R.id.lin_root_view)
        mProgress = findViewById(R.id.progress_bar)

        // Each case sets webUrl, the title and a ReportManager page entry. A type with no case,
        // including a missing extra read as 0, leaves webUrl and the title as they were.
        when (intent.getIntExtra(WEB_KEY_TYPE, 0)) {
            1//在场车辆
            -> {
                // In-lot list, t=0; regionId is appended only when WEB_KEY_REGION is given. The
                // timestamp is taken once here, so later reloads of webUrl send the same value.
                webUrl = if (intent.getStringExtra(WEB_KEY_REGION) != null) {
                    (GlobalConfig2.getGreyH5Url() + "mgview/#/pages/commons/list?t=0&parkId="
                            + ParkInfoManager.getInstance().parkId
                            + "&accessToken="
                            + ParkInfoManager.getInstance().accessToken
                            + "&timestamp=" + System.currentTimeMillis()
                            + "&ice_version=" + GlobalConfig2.Constants.getIceVersion()
                            + "&regionId=" + intent.getStringExtra(WEB_KEY_REGION))
                } else {
                    (GlobalConfig2.getGreyH5Url() + "mgview/#/pages/commons/list?t=0&parkId="
                            + ParkInfoManager.getInstance().parkId
                            + "&accessToken="
                            + ParkInfoManager.getInstance().accessToken
                            + "&timestamp=" + System.currentTimeMillis()
                            + "&ice_version=" + GlobalConfig2.Constants.getIceVersion())
                }

                // The right-hand text is the delete label; its click goes to rightTitleOnClick,
                // which opens BatchOffActivity.
                mTitleBarView.setTitleMessage(
                    ResourceUtils.getString(
                        this,
                        R.string.str_parking_car_in
                    )
                )
                //右上角显示删除选项
                mTitleBarView.setRightTitleMessage(
                    ResourceUtils.getString(
                        this,
                        R.string.str_parking_delete
                    )
                )
                // The userId is prefixed with an empty string to turn it into a String for the
                // report entry.
                ReportManager.put(
                    SelectPageReportEnum.create(
                        "SELECT_PRESENCE_OF_VEHICLES_PAGE",
                        "" + ParkInfoManager.getInstance().userId
                    )
                )
            }
            2//打开离场记录页面
            -> {
                // Departure list: the same address as type 1 without region, but with t=1.
                webUrl = (GlobalConfig2.getGreyH5Url() + "mgview/#/pages/commons/list?t=1&parkId="
                        + ParkInfoManager.getInstance().parkId
                        + "&accessToken="
                        + ParkInfoManager.getInstance().accessToken
                        + "&timestamp=" + System.currentTimeMillis()
                        + "&ice_version=" + GlobalConfig2.Constants.getIceVersion())
                mTitleBarView.setTitleMessage(
                    ResourceUtils.getString(
                        this,
                        R.string.str_parking_car_out
                    )
                )
                ReportManager.put(
                    SelectPageReportEnum.create(
                        "SELECT_LEAVE_VEHICLES_PAGE",
                        "" + ParkInfoManager.getInstance().userId
                    )
                )
            }
            3//打开缴费记录
            -> {
                // Payment list, t=2, with no filters; type 4 is the same list with order and time
                // filters.
                webUrl = (GlobalConfig2.getGreyH5Url() + "mgview/#/pages/commons/list?t=2&parkId="
                        + ParkInfoManager.getInstance().parkId
                        + "&accessToken="
                        + ParkInfoManager.getInstance().accessToken
                        + "&timestamp=" + System.currentTimeMillis()
                        + "&ice_version=" + GlobalConfig2.Constants.getIceVersion())
                mTitleBarView.setTitleMessage(
                    ResourceUtils.getString(
                        this,
                        R.string.str_parking_pay
                    )
                )
                ReportManager.put(
                    SelectPageReportEnum.create(
                        "SELECT_PAYMENT_DETAIL_PAGE",
                        "" + ParkInfoManager.getInstance().userId
                    )
                )
            }
            4//打开缴费记录
            -> {
                // Payment list filtered by orderNum, startTime and endTime from inject; for
                // example, extras with only WEB_ORDER_NUM leave both time parameters empty.
                webUrl = (GlobalConfig2.getGreyH5Url() + "mgview/#/pages/commons/list?t=2&parkId="
                        + ParkInfoManager.getInstance().parkId
                        + "&accessToken="
                        + ParkInfoManager.getInstance().accessToken
                        + "&orderNum=" + orderNum
                        + "&startTime=" + startTime
                        + "&endTime=" + endTime
                        + "&timestamp=" + System.currentTimeMillis()
                        + "&ice_version=" + GlobalConfig2.Constants.getIceVersion())
                mTitleBarView.setTitleMessage(
                    ResourceUtils.getString(
                        this,
                        R.string.str_parking_pay
                    )
                )
                ReportManager.put(
                    SelectPageReportEnum.create(
                        "SELECT_PAYMENT_DETAIL_PAGE",
                        "" + ParkInfoManager.getInstance().userId
                    )
                )
            }
            5//打开离场记录，搜索
            -> {
                // Departure list, t=1, searched by endTime and plateNum, with the extra flag
                // type=1.
                webUrl = (GlobalConfig2.getGreyH5Url() + "mgview/#/pages/commons/list?t=1&parkId="
                        + ParkInfoManager.getInstance().parkId
                        + "&accessToken="
                        + ParkInfoManager.getInstance().accessToken
                        + "&endTime=" + endTime
                        + "&plateNum=" + plateNum
                        + "&type=1"
                        + "&timestamp=" + System.currentTimeMillis()
                        + "&ice_version=" + GlobalConfig2.Constants.getIceVersion())
                mTitleBarView.setTitleMessage(
                    ResourceUtils.getString(
                        this,
                        R.string.str_parking_car_out
                    )
                )
                ReportManager.put(
                    SelectPageReportEnum.create(
                        "SELECT_LEAVE_VEHICLES_PAGE",
                        "" + ParkInfoManager.getInstance().userId
                    )
                )
            }
            6//打开离场详情
            -> {
                // Departure detail page, infoType=1, keyed by the passed parkId and orderNum
                // rather than the session park id.
                webUrl = (GlobalConfig2.getGreyH5Url() + "mgview/#/pages/commons/info?infoType=1&parkId="
                        + parkId
                        + "&accessToken="
                        + ParkInfoManager.getInstance().accessToken
                        + "&orderNum=" + orderNum
                        + "&hasson=" + hasSon
                        + "&timestamp=" + System.currentTimeMillis()
                        + "&ice_version=" + GlobalConfig2.Constants.getIceVersion())
                mTitleBarView.setTitleMessage(
                    ResourceUtils.getString(
                        this,
                        R.string.str_parking_car_out
                    )
                )
                ReportManager.put(
                    SelectPageReportEnum.create(
                        "SELECT_LEAVE_VEHICLES_PAGE",
                        "" + ParkInfoManager.getInstance().userId
                    )
                )
            }
            7//打开进场详情
            -> {
                // Entry detail page, infoType=0; unlike the other cases, this address carries no
                // timestamp or ice_version.
                webUrl = (GlobalConfig2.getGreyH5Url() + "mgview/#/pages/commons/info?infoType=0&orderNum="
                        + orderNum
                        + "&hasson=" + hasSon
                        + "&accessToken=" + ParkInfoManager.getInstance().accessToken
                        + "&parkId=" + parkId)
                mTitleBarView.setTitleMessage(
                    ResourceUtils.getString(
                        this,
                        R.string.str_parking_car_in
                    )
                )
                // Shows the delete label like type 1, but initListener wires the right-title click
                // only for type 1.
                mTitleBarView.setRightTitleMessage(
                    ResourceUtils.getString(
                        this,
                        R.string.str_parking_delete
                    )
                )
                ReportManager.put(
                    SelectPageReportEnum.create(
                        "SELECT_PRESENCE_OF_VEHICLES_PAGE",
                        "" + ParkInfoManager.getInstance().userId
                    )
                )
            }
            8//打开缴费详情
            -> {
                // Payment list, t=2, narrowed to the record whose id is refundId, with startTime.
                webUrl = (GlobalConfig2.getGreyH5Url() + "mgview/#/pages/commons/list?t=2&parkId="
                        + ParkInfoManager.getInstance().parkId
                        + "&accessToken="
                        + ParkInfoManager.getInstance().accessToken
                        + "&id=" + refundId
                        + "&startTime=" + startTime
                        + "&timestamp=" + System.currentTimeMillis()
                        + "&ice_version=" + GlobalConfig2.Constants.getIceVersion())
                mTitleBarView.setTitleMessage(
                    ResourceUtils.getString(
                        this,
                        R.string.str_parking_pay
                    )
                )
                ReportManager.put(
                    SelectPageReportEnum.create(
                        "SELECT_PAYMENT_DETAIL_PAGE",
                        "" + ParkInfoManager.getInstance().userId
                    )
                )
            }
            else -> {
            }
        }

        //初始化WebView
        initWebView()

        // Any network type other than -1 counts as connected. Otherwise the error fragment is
        // shown, and onEvent can load the page later.
        if (NetworkUtils.getNetworkType(this) != -1) {
            webLoadUrl(webUrl)
            mWebView.visibility = View.VISIBLE
            mFrameWeb.visibility = View.GONE
        } else {
            // The fragment goes into frame_web under the tag FRAGMENT_EXCEPTION; its retry is
            // expected back through onEvent as an "EXCEPTION EVENT".
            val bundle = Bundle()
            bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
            replaceFragment(supportFragmentManager, R.id.frame_web, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
            mWebView.visibility = View.GONE
            mFrameWeb.visibility = View.VISIBLE
        }
    }

    /**
     * Applies settings, attaches both clients, then calls loadWebView, which replaces the chrome
     * client attached here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(21)
    private fun initWebView() {
        //设置webView
        val webSettings = mWebView.settings
        //支持缩放
        webSettings.setSupportZoom(true)
        //扩大比例的缩放
        webSettings.loadWithOverviewMode = true
        // Together with loadWithOverviewMode, this lays out pages at a wide viewport and zooms out
        // to fit the screen width.
        webSettings.useWideViewPort = true
        // 缓存模式如下：
        // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        /**
         * 用于设置网页在加载的时候支持的编码格式
         */
        webSettings.defaultTextEncodingName = "utf-8"
        // Images load as soon as the page loads rather than waiting for a later setting change.
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.blockNetworkImage = false
        //设置Web视图
        webSettings.domStorageEnabled = true
        // The default font size and a text zoom of 100 percent are both set explicitly.
        webSettings.defaultFontSize = 16
        webSettings.textZoom = 100
        //设置是否允许webView使用js脚本，默认为false
        webSettings.javaScriptEnabled = true
        //禁止https页面加载http内容
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // Replaced in loadWebView by a client that forwards onReceivedTitle back to this one.
        mWebView.webChromeClient = webChromeClient
        mWebView.webViewClient = webClient
        loadWebView()
    }

    /**
     * Always returns true, so a Back key press routed here is always consumed. With no page
     * history it finishes. Otherwise, if the current page is webUrl it finishes, else it steps
     * back in the page history, unless the last step was under 2000 ms ago.
     */
    private fun setWebGoBack(): Boolean {

        if (mWebView.canGoBack()) {
            val mWebBackForwardList = mWebView.copyBackForwardList()

            // 如果当前历史索引大于0 则后退
            if (mWebBackForwardList.currentIndex > 0) {
                // The item at currentIndex is the page now shown, not the previous one, so this
                // compares the current page with the start address.
                val item = mWebBackForwardList
                    .getItemAtIndex(mWebBackForwardList.currentIndex)
                val webUrl = item.url
                if (webUrl != this.webUrl) {
                    val secondTime = System.currentTimeMillis()
                    // Example: firstTime is 0 and a press comes at 10000, so it goes back and
                    // stores 10000. A press at 11500 is only 1500 later and finishes, while one at
                    // 12500 would go back again.
                    if (secondTime - firstTime > 2000) {

                        mWebView.goBack() // goBack()表示返回webView的上一页面
                        firstTime = secondTime
                    } else {
                        finish()
                    }
                } else {
                    finish()
                }
            }
            return true
        } else {
            finish()
            return true
        }
    }

    /**
     * The single helper initView and onEvent use to load a page; onResume calls loadUrl directly.
     */
    private fun webLoadUrl(url: String) {
        mWebView.loadUrl(url)
    }

    override fun vmAfterCreate() {

    }

    override fun viewClick(view: View) {
    }

    /**
     * Picks the title on the main thread by three cases. A URL containing hasCbox=true gets the
     * out-parking-list title and blank right text. A title over 20 characters gets the
     * image-detail title. Any other title is shown as is.
     */
    private val webChromeClient = object : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {     //获得网页的标题
            super.onReceivedTitle(view, title)
            if (view != null && view.url != null) {
                GlobalScope.launch(Dispatchers.Main) {

                    val url = view.url
                    AppLogger.debug("fetch web url", "web title= $title")

                    // Example: for a 25-character title on a URL without hasCbox=true, the second
                    // case applies and the title text is replaced.
                    if (url!!.contains("hasCbox=true")) {
                        mTitleBarView.setTitleMessage(ResourceUtils.getString(this@StatementDataActivity, R.string.str_out_parking_list))
                        mTitleBarView.setRightTitleMessage(" ")
                    } else if (title!!.length > 20) {
                        mTitleBarView.setTitleMessage(ResourceUtils.getString(this@StatementDataActivity, R.string.str_image_detail))
                    } else {

                        //进场轨迹（车辆进场）显示删除
                        if (intent.getIntExtra(WEB_KEY_TYPE, 0) == 1 && title == ResourceUtils.getString(this@StatementDataActivity, R.string.str_parking_car_in)) {
                            mTitleBarView.setRightTitleMessage(ResourceUtils.getString(this@StatementDataActivity, R.string.str_parking_delete))
                        } else {
                            mTitleBarView.setRightTitleMessage(" ")
                        }
                        mTitleBarView.setTitleMessage(title.toString())
                    }
                }

            }
        }
    }

    private val webClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            AppLogger.debug("fetch web scheme", "scheme uri = $url")
            // Exit link: a one-button popup that is not focusable. On OK, it clears app state
            // through AppCleaner, opens the login route and closes this screen.
            if (url!!.startsWith("scheme://host/exit")) {
                RemindPopUpWindow(this@StatementDataActivity, mLinRootView)
                        .initView()
                        .setContentMsg(ResourceUtils.getString(this@StatementDataActivity, R.string.str_reset_login))
                        .setFocusable(false)
                        .showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.getString(this@StatementDataActivity, R.string.str_base_ok))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onClick() {
                                AppCleaner.resetAll()
                                ARouter.getInstance().build("/login/loginActivity").navigation()
                                finish()
                            }
                        })
                        .showInActivity(this@StatementDataActivity)
                return true
            } else if (url.startsWith("scheme://open/arrears_service")) {
                ARouter.getInstance().build("/vas/arrearsServiceIntroductionActivity").navigation()
                return true
            } else if (url.startsWith("scheme://host/arrears_proof_video")) {

                // The query values below are read from the link; plateNumber, parkName and
                // channelName may be null and are passed on as they are.
                val uri = Uri.parse(url)
                val videoUrl = uri.getQueryParameter("videoUrl")
                val plateNumber = uri.getQueryParameter("plateNumber")
                val parkName = uri.getQueryParameter("parkName")
                val channelName = uri.getQueryParameter("channelName")

                if (videoUrl != null && ResourceUtils.isNotEmpty(videoUrl)) {
                    // 去掉前缀，取出本地视频地址
                    val videoUrl = uri.toString().substring(43, uri.toString().length)
                    AppLogger.debug("fetch local video url ", videoUrl)

                    val intent = Intent(this@StatementDataActivity, VideoActivity::class.java)
                    intent.putExtra("IS_NEED_SAVE_VIDEO", true)
                    intent.putExtra("IS_SUPPORT_SHARE", true)
                    intent.putExtra("VIDEO_URL", videoUrl)
                    intent.putExtra("PLATE_NUMBER", plateNumber)
                    intent.putExtra("PARK_NAME", parkName)
                    intent.putExtra("CHANNEL_NAME", channelName)
                    startActivity(intent)
                }
                // Returns true even when videoUrl is missing, so such a link does nothing.
                return true
            } else if (url.startsWith("scheme://host/open_space_update")) {
                val spaceUpdateIntent = Intent(this@StatementDataActivity, ParkSpaceUpdateActivity::class.java)
                spaceUpdateIntent.putExtra("OPEN_FREE_SPACE_POP", true)
                startActivity(spaceUpdateIntent)
                // After starting the space update screen with its free-space popup flag, the
                // WebView steps back one page.
                mWebView.goBack()
                return true
            } else if (url.startsWith("scheme://host/refund_page")) {
                // Refund link: orderNum and payTime become PAY_TRADE_NO and START_TIME for the
                // refund report route.
                val refundUri = Uri.parse(url)
                val orderNum = refundUri.getQueryParameter("orderNum")
                val payTime = refundUri.getQueryParameter("payTime")
                //开启退款报表
                ARouter.getInstance().build("/parking/refundReportFormsActivity")
                        .withString("PAY_TRADE_NO", orderNum)
                        .withString("START_TIME", payTime)
                        .navigation()
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

    }

    /**
     * Despite its name, it loads no page; it only installs the chrome client that drives
     * mProgress.
     */
    private fun loadWebView() {
        mWebView.webChromeClient = object : WebChromeClient() {
            // The page title still reaches the title handler this client replaces.
            override fun onReceivedTitle(view: WebView?, title: String?) = webChromeClient.onReceivedTitle(view, title)

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100% the bar is hidden, and it is shown again while a later load is in
                // progress.
                if (newProgress >= 100) {
                    mProgress.visibility = View.GONE
                } else {
                    if (mProgress.visibility == View.GONE) {
                        mProgress.visibility = View.VISIBLE
                    } else {
                        mProgress.visibility = View.VISIBLE
                    }
                    mProgress.progress = newProgress
                }
            }
        }
    }

    /**
     * Types 1 and 2 keep their current page and history across a resume. Every other type reloads
     * webUrl, which returns the WebView to its start page.
     */
    override fun onResume() {
        super.onResume()
        if (intent.getIntExtra(WEB_KEY_TYPE, 0) != 1 && intent.getIntExtra(WEB_KEY_TYPE, 0) != 2) {
            mWebView.loadUrl(webUrl)
        }
    }

    /**
     * A Back key press goes through setWebGoBack, and its result decides whether the key counts
     * as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return setWebGoBack()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Same path as the Back key; the result is ignored because the click needs no return value.
     */
    override fun leftReturnOnClick() {
        setWebGoBack()
    }

    /**
     * Opens BatchOffActivity only when a network is present; otherwise the click does nothing.
     */
    override fun rightTitleOnClick() {

        if (NetworkUtils.getNetworkType(this) != -1) {
            startActivity(Intent(this, BatchOffActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData(null, 0, false))
        // Pairs with the register call in inject.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reacts only to an "EXCEPTION EVENT" with isSuccess set and a network present. It reloads
     * webUrl and swaps the error container back for the WebView, and ignores every other event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        if (eventMsg.type != null) {
            when (eventMsg.type) {
                "EXCEPTION EVENT" -> {
                    if (eventMsg.isSuccess) {
                        if (NetworkUtils.getNetworkType(this) != -1) {
                            webLoadUrl(webUrl)
                            mWebView.visibility = View.VISIBLE
                            mFrameWeb.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Extra keys: WEB_KEY_TYPE selects the page in initView with values 1 to 8, and WEB_KEY_REGION
     * adds a region to type 1.
     */
    companion object {
        const val WEB_KEY_REGION = "WEB_KEY_REGION"
        const val WEB_KEY_TYPE = "WEB_KEY_TYPE"
    }

}
