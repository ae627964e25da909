/*
 * Shows one of four statistics web pages in a WebView, chosen by an int intent extra, under a
 * matching title bar. inject reads that type and registers with EventBus, and initView then builds
 * the page URL, sets the title, sends a page report and configures the WebView. If there is no
 * network, initView puts an ExceptionFragment in the frame instead of loading the page, and
 * onEvent swaps the WebView back in and loads the page once a successful "EXCEPTION EVENT" arrives
 * with the network up. The back key and the title bar's left button both go through setWebGoBack.
 * A page that navigates to the exit scheme URL triggers a re-login prompt.
 */
package com.android.icetech.car_park.operational.statistics

import android.annotation.SuppressLint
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

import app.exception.ExceptionFragment
import app.picker.RemindPopUpWindow
import app.startup.AppCleaner
import app.ui.ResourceUtils
import app.util.log.AppLogger
import app.net.http.NetworkUtils
import com.android.icetech.base.config.AppConfig
import base.config2.GlobalConfig2

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.car_park.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/parking/statisticsActivity")
class StatisticsActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener {

    companion object {
        /**
         * Intent extra key that inject reads into statisticsType; initView handles only values 1
         * to 4.
         */
        const val STATISTICS_TYPE = "STATISTICS_TYPE"
    }

    private lateinit var titleBarView: TitleBarView
    /**
     * Any value other than 1 to 4, including this default, matches no branch in initView, so
     * webUrl stays empty and no title or report is set.
     */
    private var statisticsType: Int = 0 //统计分析
    private lateinit var webView: WebView
    private lateinit var frameWeb: FrameLayout
    private lateinit var linRootView: LinearLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Set once in initView; onEvent reloads this same URL, and setWebGoBack compares the current
     * history entry against it.
     */
    private var webUrl: String = ""

    override val layoutId: Int
        get() = R.layout.activity_statistics

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        // initView needs statisticsType to be set already, so it expects inject to have run before
        // it.
        titleBarView = findViewById(R.id.title_bar)
        webView = findViewById(R.id.view_web)
        progressBar = findViewById(R.id.progress_bar)
        webView.setBackgroundColor(
            ResourceUtils.getColor(this, R.color.color_white_FFFFFF)
        );

        frameWeb = findViewById(R.id.frame_web)
        linRootView = findViewById(R.id.lin_root_view)

        //页面统计（1在场支付占比 2预计费公式占比 3停车时长分析 4流水分析）
        when (statisticsType) {
            1 -> {
                // Only type 1 appends ice_version; all four URLs carry the park id and access
                // token as query parameters, and the type parameter is one less than the case
                // value (1 gives type=0).
                webUrl = GlobalConfig2.getGreyH5Url() + "mgview/#/pages/statistical-analysis?t=0&parkId=" + AppConfig.ParkInfoManager.getInstance().getParkId() + "&type=0&accessToken=" + AppConfig.ParkInfoManager.getInstance().getAccessToken()+"&ice_version="+GlobalConfig2.Constants.getAppVersion()
                titleBarView.setTitleMessage(
                    ResourceUtils.getString(this, R.string.str_statistics_temporary_pay_proportion)
                )
                ReportManager.put(
                    SelectPageReportEnum.create("SELECT_IN_PARKING_STATISTICS_PAGE", AppConfig.ParkInfoManager.getInstance().getParkCode().toString())
                )
            }
            2 -> {
                webUrl = GlobalConfig2.getGreyH5Url() + "mgview/#/pages/statistical-analysis?t=0&parkId=" + AppConfig.ParkInfoManager.getInstance().getParkId() + "&type=1&accessToken=" + AppConfig.ParkInfoManager.getInstance().getAccessToken()
                titleBarView.setTitleMessage(
                    ResourceUtils.getString(this, R.string.str_statistics_optional_formula)
                )

                ReportManager.put(
                    SelectPageReportEnum.create("SELECT_IN_COMING_STATISTICS_PAGE", AppConfig.ParkInfoManager.getInstance().getParkCode().toString())
                )
            }
            3 -> {
                webUrl = GlobalConfig2.getGreyH5Url() + "mgview/#/pages/statistical-analysis?t=0&parkId=" + AppConfig.ParkInfoManager.getInstance().getParkId() + "&type=2&accessToken=" + AppConfig.ParkInfoManager.getInstance().getAccessToken()
                titleBarView.setTitleMessage(
                    ResourceUtils.getString(this, R.string.str_statistics_parking_time)
                )

                ReportManager.put(
                    SelectPageReportEnum.create("SELECT_PARKING_TIME_STATISTICS_PAGE", AppConfig.ParkInfoManager.getInstance().getParkCode().toString())
                )
            }
            4 -> {
                webUrl = GlobalConfig2.getGreyH5Url() + "mgview/#/pages/statistical-analysis?t=0&parkId=" + AppConfig.ParkInfoManager.getInstance().getParkId() + "&type=3&accessToken=" + AppConfig.ParkInfoManager.getInstance().getAccessToken()
                titleBarView.setTitleMessage(
                    ResourceUtils.getString(this, R.string.str_statistics_flow)
                )

                ReportManager.put(
                    SelectPageReportEnum.create("SELECT_TRAFFIC_STATISTICS_PAGE", AppConfig.ParkInfoManager.getInstance().getParkCode().toString())
                )
            }
        }

        // The WebView is configured before either branch below, so a later reload from onEvent
        // uses the same settings and clients.
        initWebView()

        // -1 表示当前无网络
        if (NetworkUtils.getNetworkType(this) == -1) {
            val bundle = Bundle()
            bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
            // Puts the no-network page into frame_web under the tag FRAGMENT_EXCEPTION; onEvent
            // later hides this frame rather than removing the fragment.
            replaceFragment(
                supportFragmentManager,
                R.id.frame_web, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle
            )
            webView.visibility = View.GONE
            frameWeb.visibility = View.VISIBLE
        } else {

            webLoadUrl(webUrl)
            webView.visibility = View.VISIBLE
            frameWeb.visibility = View.GONE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initWebView() {
        val webSettings: WebSettings = webView.settings
        // 支持缩放
        webSettings.setSupportZoom(true)
        // 自适应屏幕
        webSettings.loadWithOverviewMode = true
        // Together with loadWithOverviewMode, this lays the page out at its own viewport width and
        // zooms out to fit the screen.
        webSettings.useWideViewPort = true
        //设置资源编码
        webSettings.defaultTextEncodingName = "utf-8"
        //设置图片自动加载
        webSettings.loadsImagesAutomatically = true
        //允许加载网络图片
        webSettings.setBlockNetworkImage(false)
        webSettings.domStorageEnabled = true
        //设置默认字体大小
        webSettings.defaultFontSize = 16
        // Fixed at 100 so the system font-size setting does not scale the page text.
        webSettings.textZoom = 100
        webSettings.javaScriptEnabled = true
        // 页面支持http和https混合加载
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // webClient is a property initialized when the activity is constructed, so it already
        // exists here.
        webView.webViewClient = webClient
        initWebChromeClient()
    }

    /**
     * Catches the web page's exit signal so it can be turned into a native re-login flow instead
     * of a page load.
     */
    private val webClient = object : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            AppLogger.debug("fetch web scheme", "scheme uri = $url")
            when {
                // Returning true below tells the WebView not to load the exit URL itself; any
                // other URL falls through to the default handling.
                url!!.startsWith("scheme://host/exit") -> {
                    //登录失效
                    RemindPopUpWindow(this@StatisticsActivity, linRootView)
                            .initView()
                            .setContentMsg(ResourceUtils.getString(this@StatisticsActivity, R.string.str_reset_login))
                            .setFocusable(false)
                            .showSingleBtn(true)
                            .setSingleBtnContent(ResourceUtils.getString(this@StatisticsActivity, R.string.str_base_ok))
                            .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                // Clears app state and opens the login screen, then finishes this
                                // activity so back does not return to the stale page.
                                override fun onClick() {
                                    //重新登录
                                    AppCleaner.resetAll()
                                    ARouter.getInstance()
                                            .build("/login/loginActivity")
                                            .navigation()

                                    this@StatisticsActivity.finish()
                                }
                            })
                            .showInActivity(this@StatisticsActivity)
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    private fun initWebChromeClient() {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar is hidden; any lower value shows it again and sets its progress,
                // so the bar comes back for each new load.
                if (newProgress >= 100) {
                    progressBar.visibility = View.GONE//加载完网页进度条消失
                } else {
                    if (progressBar.visibility == View.GONE) {
                        // A later load shows the bar again.
                        progressBar.visibility = View.VISIBLE
                    } else {
                        progressBar.visibility = View.VISIBLE//开始加载网页时显示进度条
                    }
                    progressBar.progress = newProgress//设置进度值
                }
            }


        }
    }

    /**
     * Left empty because this activity uses BaseNoneVM and has no view model to set up.
     */
    override fun vmAfterCreate() {
    }

    /**
     * 加载网页
     */
    private fun webLoadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun viewClick(view: View) {
    }

    override fun inject() {
        // EventBus registration here pairs with the unregister in onDestroy, and statisticsType is
        // read here for initView to use.
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        statisticsType = intent.getIntExtra(STATISTICS_TYPE, 0)
    }

    override fun leftReturnOnClick() {
        // The title bar's back arrow follows the same history rules as the hardware back key.
        setWebGoBack()
    }


    /**
     * 重写onKeyDown，并拦截返回事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Only the back key is intercepted; all other keys get the default handling.
            return super.onKeyDown(keyCode, event)
        }
        return setWebGoBack()
    }

    private fun setWebGoBack(): Boolean {
        // For example, with history [webUrl, page B] at index 1, B differs from webUrl, so goBack
        // returns to webUrl. If the current entry is webUrl itself, it is reloaded and the WebView
        // does not go back.
        if (webView.canGoBack()) {
            //获取历史记录列表
            val mWebBackForwardList = webView.copyBackForwardList()
            if (mWebBackForwardList.currentIndex > 0) {
                //当前页面url
                val lastLoadedUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.currentIndex).url
                //判断当前页面是否为初始url
                if (lastLoadedUrl != webUrl) {
                    webView.goBack()
                } else {
                    //重新加载初始url
                    webLoadUrl(lastLoadedUrl)
                }
            }
            // True while the page has history, so onKeyDown reports the back key as consumed.
            return true
        } else {
            // With no web history left, back closes the activity.
            finish()
            //执行Activity销毁的操作
            return true
        }
    }

    //网络恢复后重新加载网页
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                // Acts only when the event reports success and a network check confirms a
                // connection, then reverses what initView did when offline.
                if (eventMsg.isSuccess) {
                    if (NetworkUtils.getNetworkType(this) != -1) {
                        webLoadUrl(webUrl)
                        webView.visibility = View.VISIBLE
                        frameWeb.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs onEvent once more during teardown, before unregistering, so the activity stops
        // receiving events after it is destroyed.
        onEvent(BaseEventData(null, 0, false))
        EventBus.getDefault().unregister(this)
    }
}
