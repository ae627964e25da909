/*
 * Shows a daily, monthly or yearly financial report page in a WebView; an intent extra picks which
 * one. When the network check fails or the role type is 1, an exception fragment takes the
 * WebView's place. initView builds webUrl, sets up the WebView through initWebView and
 * loadWebView, then either loads the page or swaps in the fragment. The WebViewClient catches two
 * scheme links: an exit link that forces a fresh login, and a month-card link that opens
 * MonthCardCompileActivity. The back key and the title-bar return button both go through
 * setWebGoBack. EventBus is registered in inject and unregistered in onDestroy, and onEvent
 * reloads the page when the exception fragment reports a successful retry.
 */
package com.android.icetech.car_park.financial

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebHistoryItem
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.annotation.RequiresApi

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.car_park.business.monthcard.MonthCardCompileActivity
import com.android.icetech.car_park.R
import base.config2.GlobalConfig2
import app.exception.ExceptionFragment
import app.picker.HelpPopUpWindow
import app.picker.RemindPopUpWindow
import app.startup.AppCleaner
import app.ui.ResourceUtils
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import app.util.log.AppLogger
import app.net.http.NetworkUtils
import com.android.icetech.base.manager.ParkInfoManager

import com.alibaba.android.arouter.launcher.ARouter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/parking/financialManagerActivity")
class FinancialManagerActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener,
    OnRightTitleClickListener {
    /**
     * The layout must contain the ids that initView looks up: view_web, frame_web, lin_root_view,
     * progress_bar and title_bar.
     */
    override val layoutId: Int
        get() = R.layout.activity_financial_manager

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mWebView: WebView               //web显示
    private lateinit var mFrameLayout: FrameLayout       //异常页面显示区
    private lateinit var mLineRootView: LinearLayout     //父布局
    private lateinit var mProgress: ProgressBar       //progressBar布局
    /**
     * Set only in initView; it stays empty when the type extra is not 1, 2 or 3. setWebGoBack and
     * onEvent both read it to tell or reload the entry page.
     */
    private var webUrl = ""                           //web地址

    /**
     * This activity is both the left-return and the right-title listener, so clicks land in
     * leftReturnOnClick and rightTitleOnClick.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTitleBarView.setOnRightTitleClick(this)
    }

    /**
     * 设置web返回
     * @return Boolean true：处理 false：未处理
     */
    private fun setWebGoBack(): Boolean {
        // With no back history, the activity finishes and the key counts as handled.
        return if (mWebView.canGoBack()) {
            // The index read here is the current entry's, not the previous one, so the check is
            // whether the page on screen is still the entry page.
            val mWebBackForwardList: WebBackForwardList = mWebView.copyBackForwardList()
            if (mWebBackForwardList.currentIndex > 0) {
                val webItem: WebHistoryItem =
                    mWebBackForwardList.getItemAtIndex(mWebBackForwardList.currentIndex)
                val url = webItem.url
                // Going back happens only when the current page differs from the entry URL, for
                // example a subpage opened from the report. On the entry page itself the URL is
                // reloaded instead, and false is returned.
                if (url != webUrl) {
                    mWebView.goBack()
                    return true
                }
                webLoadUrl(url)
            }
            // This is also reached when currentIndex is 0, without loading anything.
            false
        } else {
            finish()
            true
        }
    }

    /**
     * The API level requirement comes from initWebView, which sets mixedContentMode.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        mWebView = findViewById(R.id.view_web)
        mWebView.setBackgroundColor(ResourceUtils.getColor(this, R.color.color_white_FFFFFF))
        mFrameLayout = findViewById(R.id.frame_web)
        mLineRootView = findViewById(R.id.lin_root_view)
        mProgress = findViewById(R.id.progress_bar)
        mTitleBarView = findViewById(R.id.title_bar)
        // The WEB_KEY_TYPE extra picks the report: 1 daily, 2 monthly, 3 yearly. The three URLs
        // differ only in the type= value, so type 2 ends in "&type=2&timestamp=<current
        // ms>&ice_version=...". Any other value leaves webUrl empty and saves no report event.
        when (intent.getIntExtra(WEB_KEY_TYPE, 0)) {
            1 -> { //日报表
                webUrl = GlobalConfig2.baseUrl + "mgview/#/pages/financial-statements?t=0&parkId=" + ParkInfoManager.getInstance().parkId + "&parkName=" + ParkInfoManager.getInstance().parkName + "&accessToken=" + ParkInfoManager.getInstance().accessToken + "&type=1&timestamp=" + System.currentTimeMillis() + "&ice_version=" + GlobalConfig2.Constants.iceVersion
                ReportManager.saveReportData(
                    SelectPageReportEnum.create(
                        "SELECT_DAILY_REPORT_PAGE",
                        ParkInfoManager.getInstance().userId.toString()
                    )
                )
            }
            2 -> { //月报表
                webUrl = GlobalConfig2.baseUrl + "mgview/#/pages/financial-statements?t=0&parkId=" + ParkInfoManager.getInstance().parkId + "&parkName=" + ParkInfoManager.getInstance().parkName + "&accessToken=" + ParkInfoManager.getInstance().accessToken + "&type=2&timestamp=" + System.currentTimeMillis() + "&ice_version=" + GlobalConfig2.Constants.iceVersion
                ReportManager.saveReportData(
                    SelectPageReportEnum.create(
                        "SELECT_MONTH_REPORT_PAGE",
                        ParkInfoManager.getInstance().userId.toString()
                    )
                )
            }
            3 -> { //年报表
                webUrl = GlobalConfig2.baseUrl + "mgview/#/pages/financial-statements?t=0&parkId=" + ParkInfoManager.getInstance().parkId + "&parkName=" + ParkInfoManager.getInstance().parkName + "&accessToken=" + ParkInfoManager.getInstance().accessToken + "&type=3&timestamp=" + System.currentTimeMillis() + "&ice_version=" + GlobalConfig2.Constants.iceVersion
                ReportManager.saveReportData(
                    SelectPageReportEnum.create(
                        "SELECT_YEAR_REPORT_PAGE",
                        ParkInfoManager.getInstance().userId.toString()
                    )
                )
            }
        }
        mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_financial_manager))
        mTitleBarView.setRightTitleMessage(ResourceUtils.getString(this, R.string.str_help))

        //初始化Web
        initWebView()

        // A network type of -1 takes the no-network branch below. Otherwise role type 1 gets the
        // no-permission fragment instead of the page.
        if (NetworkUtils.getNetworkType(this) != -1) {
            if (ParkInfoManager.getInstance().roleType == 1) {
                val bundle = Bundle()
                bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_SEE_PERMISSION")
                replaceFragment(
                    supportFragmentManager,
                    R.id.frame_web,
                    ExceptionFragment(),
                    "FRAGMENT_EXCEPTION",
                    bundle
                )
                mWebView.visibility = View.GONE
                mFrameLayout.visibility = View.VISIBLE
            } else {
                // initWebView has already run above, so both clients are attached before this
                // first load.
                webLoadUrl(webUrl)
                mWebView.visibility = View.VISIBLE
                mFrameLayout.visibility = View.GONE
            }
        } else { //加载网页失败

            // Both exception paths put an ExceptionFragment into frame_web under the same tag,
            // with only the EXCEPTION_TYPE argument differing, and hide the WebView.
            val bundle = Bundle()
            bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
            replaceFragment(
                supportFragmentManager,
                R.id.frame_web,
                ExceptionFragment(),
                "FRAGMENT_EXCEPTION",
                bundle
            )
            mWebView.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 加载链接
     * @param url String 链接
     */
    private fun webLoadUrl(url: String) {
        mWebView.loadUrl(url)
    }

    private val webClient: WebViewClient = object : WebViewClient() {
        // Returning true stops the WebView from loading the URL itself. Falling through to super
        // lets it load as usual.
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            AppLogger.d("fetch web scheme", "scheme uri = $url")
            if (url!!.startsWith("scheme://host/exit")) {
                // The popup has a single button and is not focusable. Only pressing that button
                // clears the app state through AppCleaner, opens the login route and closes this
                // screen.
                RemindPopUpWindow(this@FinancialManagerActivity, mLineRootView).initView()
                    .setContentMsg(ResourceUtils.getString(this@FinancialManagerActivity, R.string.str_reset_login))
                    .setFocusable(false).showSingleBtn(true)
                    .setSingleBtnContent(ResourceUtils.getString(this@FinancialManagerActivity, R.string.str_base_ok))
                    .setSingleOnClickListener(object :
                        RemindPopUpWindow.OnSingleClickListener {
                        override fun onClick() {
                            AppCleaner.resetAll()
                            ARouter.getInstance().build("/login/loginActivity").navigation()
                            finish()
                        }
                    })
                    .showInActivity(this@FinancialManagerActivity)
                return true
            } else if (intent.getIntExtra(WEB_KEY_TYPE, 0) != 3
                && url.startsWith("scheme://host/open_month_card")
            ) {
                // getQueryParameter gives null for a missing startTime or endTime, and that null
                // is passed on as the extra.
                val uri = Uri.parse(url)
                val startTime = uri.getQueryParameter("startTime")
                val endTime = uri.getQueryParameter("endTime")
                val intent = Intent(this@FinancialManagerActivity, MonthCardCompileActivity::class.java)
                intent.putExtra("MONTH_CARD_START_TIME", startTime)
                intent.putExtra("MONTH_CARD_END_TIME", endTime)
                startActivity(intent)
                // Going back after starting the month-card screen leaves the WebView on the report
                // page for when the user returns.
                mWebView.goBack()
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Only installs the WebChromeClient; the caller is initWebView, right after the WebViewClient
     * is set.
     */
    private fun loadWebView() {
        //设置加载进度
        mWebView.webChromeClient = object : WebChromeClient() {
            // Below 100 the bar is made visible and given the new value, so a new load brings it
            // back after it was hidden. At 100 or more it is hidden.
            override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
                if (newProgress >= 100) { //网页已经完成
                    mProgress.visibility = View.GONE
                } else {
                    if (mProgress.visibility == View.GONE) mProgress.visibility = View.VISIBLE else mProgress.visibility =
                        View.VISIBLE
                    mProgress.progress = newProgress
                }
            }
        }
    }

    /**
     * 初始化Web
     */
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private fun initWebView() {
        // Zoom, overview mode and a wide viewport let the page scale to the screen. textZoom 100
        // keeps the system font scale from resizing the report text.
        val webSettings = mWebView.settings
        webSettings.setSupportZoom(true)             //设置可以支持缩放
        webSettings.loadWithOverviewMode = true      //设置缩放至屏幕的大小
        webSettings.useWideViewPort = true           //设置使用预览
        webSettings.defaultTextEncodingName = "utf-8"                //设置默认字符编码
        webSettings.loadsImagesAutomatically = true                 //开启图片自动加载
        webSettings.blockNetworkImage = false                       //开启图片加载
        webSettings.domStorageEnabled = true                        //开启DOM存储功能
        webSettings.defaultFontSize = 16                            //默认设置字体大小
        webSettings.textZoom = 100                                  //默认设置字体显示的百分比
        // JavaScript and DOM storage are switched on for the web page. Mixed content is refused,
        // so an https page cannot pull in http resources.
        webSettings.javaScriptEnabled = true                        //设置支持js
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW //禁止https页面加载http内容
        mWebView.webViewClient = webClient
        //设置WebChromeClient
        loadWebView()
    }

    override fun vmAfterCreate() {

    }

    override fun viewClick(view: View) {

    }

    override fun inject() {
        // Registering with EventBus here pairs with the unregister in onDestroy, and makes onEvent
        // receive events posted by the exception fragment.
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
    }

    override fun leftReturnOnClick() {
        // The returned flag is ignored here. A false result, such as a reload of the entry page,
        // simply leaves the screen open.
        setWebGoBack()
    }

    override fun rightTitleOnClick() {
        // The help popup is anchored to the root layout and shows a fixed string resource.
        HelpPopUpWindow(
            this,
            mLineRootView
        ).builder().setContentRes(R.string.str_parking_help_remind).show()
    }

    companion object {
        const val WEB_KEY_TYPE = "WEB_KEY_TYPE"
        const val WEB_KEY_REGION = "WEB_KEY_REGION"
    }

    /**
     * For the back key, setWebGoBack's result is returned directly and super is not called. Every
     * other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 只有返回键走网页返回逻辑
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        return setWebGoBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A direct call with a null type matches no branch in onEvent.
        onEvent(BaseEventData(null, 0, false))
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode lets the visibility changes run on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> { //点击异常页面处理事件
                // A retry from the exception page reloads webUrl only if it reports success and
                // the network check no longer returns -1; otherwise the fragment stays on screen.
                if (eventMsg.isSuccess) {
                    if (NetworkUtils.getNetworkType(this) != -1 ) {
                        webLoadUrl(webUrl)
                        mWebView.visibility = View.VISIBLE
                        mFrameLayout.visibility = View.GONE
                    }
                }
            }
        }
    }
}
