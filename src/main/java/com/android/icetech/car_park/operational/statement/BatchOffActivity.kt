/*
 * Shows a web page listing vehicles for batch exit inside a WebView, with the native title bar and
 * back navigation kept in step with it. initView finds the views, sets up the WebView and loads a
 * list URL built from the park id, access token, a timestamp and the app version. Links the page
 * requests are checked in webClient: one scheme resets the app and returns to login, another opens
 * the parking-space update screen. The title bar text follows each page title. Back presses and
 * the title bar's return button both go through setWebGoBack, so they step back through web
 * history before closing the screen.
 */
package com.android.icetech.car_park.operational.statement

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebHistoryItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.launcher.ARouter
import base.config2.GlobalConfig2
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.manager.ParkInfoManager
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.AppLogger
import app.startup.AppCleaner
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.space.ParkSpaceUpdateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BatchOffActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mWebView: WebView
    private lateinit var mLinRootView: LinearLayout
    private lateinit var mProgress: ProgressBar
    /**
     * Holds the exact start URL loaded by initView; setWebGoBack compares history entries against
     * it, so it must be set before the first back press.
     */
    private var webUrl = ""

    override val layoutId: Int
        get() = R.layout.activity_batch_off

    override fun inject() {
    }

    override fun viewClick(view: View) {
    }

    override fun initListener() {
        // The title bar's return button calls leftReturnOnClick, which gives it the same
        // web-history handling as the hardware back key.
        this.mTitleBarView.setOnLeftReturnClick(this)

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        this.mTitleBarView = findViewById(R.id.title_bar)
        this.mWebView = findViewById(R.id.view_web)
        this.mLinRootView = findViewById(R.id.lin_root_view)
        this.mProgress = findViewById(R.id.progress_bar)

        mWebView.setBackgroundColor(ResourceUtils.getColor(this, R.color.color_white_FFFFFF))
        mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_out_parking_list))
        // The WebView is set up before the first load, so the load already uses JavaScript and the
        // custom clients.
        initWebView()
        // The query carries hasCbox=true, which the title handler uses to recognise this list page
        // and show the fixed list title rather than the page's own title.
        webUrl =
            (GlobalConfig2.baseUrl + "mgview/#/pages/commons/list?t=0&parkId=" + ParkInfoManager.instance.parkId
                    + "&hasCbox=true&accessToken=" + ParkInfoManager.instance.accessToken + "&timestamp=" + System.currentTimeMillis()
                    + "&ice_version=" + GlobalConfig2.Constants.iceVersion)
        webLoadUrl(webUrl)

    }

    override fun vmAfterCreate() {
    }


    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initWebView() {
        val webSetting = mWebView.settings
        webSetting.setSupportZoom(true) //支持缩放
        webSetting.setLoadWithOverviewMode(true) //自适应屏幕
        webSetting.setUseWideViewPort(true) //将图片调整到适合屏幕的大小
        webSetting.defaultTextEncodingName = "utf-8" //设置文本编码
        webSetting.loadsImagesAutomatically = true
        webSetting.blockNetworkImage = false
        webSetting.domStorageEnabled = true
        webSetting.defaultFontSize = 16 //设置默认字体大小
        webSetting.textZoom = 100 //设置文本缩放百分比，起始值为 100
        webSetting.javaScriptEnabled = true
        // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all of
        // it.
        webSetting.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        mWebView.webChromeClient = webChromeClient
        mWebView.webViewClient = webClient
        // Runs after the chrome client is set above, so the client installed in loadWebView
        // replaces it; webChromeClient is then reached only through the title forwarding there.
        loadWebView()
    }

    private fun loadWebView() {
        mWebView.webChromeClient = object : WebChromeClient() {
            // The page title still reaches the title handler this client replaces.
            override fun onReceivedTitle(view: WebView?, title: String?) = webChromeClient.onReceivedTitle(view, title)

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // At 100 the load is complete and the bar is hidden until a later load reports
                // lower progress.
                if (newProgress >= 100) {
                    mProgress.visibility = View.GONE
                } else {
                    // The bar is shown again while a load is in progress, and the
                    // progress value keeps updating.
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

    private fun webLoadUrl(url: String) {
        mWebView.loadUrl(url)
    }

    //WebViewClient主要用于帮助webView处理各种通知、请求事件
    private val webClient: WebViewClient = object : WebViewClient() {
        //转自定义scheme跳转APP
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            AppLogger.instance.debug(
                "fetch web scheme",
                "scheme uri = $url"
            )
            // Returning true here stops the WebView from navigating to the custom scheme; only
            // URLs that match neither prefix reach the default handling.
            if (url!!.startsWith("scheme://host/exit")) {
                // The popup cannot be dismissed by touching outside it and has one button, so the
                // user can only confirm.
                RemindPopUpWindow(this@BatchOffActivity, mLinRootView)
                    .initView()
                    .setContentMsg(
                        ResourceUtils.getString(
                            this@BatchOffActivity,
                            R.string.str_reset_login
                        )
                    )
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(
                        ResourceUtils.getString(
                            this@BatchOffActivity,
                            R.string.str_base_ok
                        )
                    )
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onClick() {
                            // App state is cleared before the login screen opens, and this
                            // activity then closes, so the screen does not stay on the back stack.
                            AppCleaner.resetAll()
                            ARouter.getInstance()
                                .build("/login/loginActivity")
                                .navigation()
                            finish()
                        }
                    })
                    .showInActivity(this@BatchOffActivity)
                return true
            } else if (url.startsWith("scheme://host/open_space_update")) {
                val spaceUpdateIntent =
                    Intent(this@BatchOffActivity, ParkSpaceUpdateActivity::class.java)
                // The flag is read by ParkSpaceUpdateActivity; its effect depends on that screen.
                spaceUpdateIntent.putExtra("OPEN_FREE_SPACE_POP", true)
                startActivity(spaceUpdateIntent)
                // Steps the WebView back after starting the other screen, so the page that asked
                // to leave is no longer the current entry when the user returns.
                mWebView.goBack()
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    //WebChromeClient主要用来处理能够影响浏览器觉得地方
    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(
            view: WebView?,
            title: String?
        ) {
            super.onReceivedTitle(view, title)
            if (view != null && view.url != null) {
                // The title update is run on the main thread because it changes a view.
                GlobalScope.launch(Dispatchers.Main) {
                    // This local value shadows the activity's webUrl field; it is the page's
                    // current URL, not the start URL.
                    val webUrl = view.url
                    AppLogger.instance.debug(
                        "fetch web url",
                        "web title= $title"
                    )
                    if (webUrl!!.contains("hasCbox=true")) {
                        mTitleBarView.setTitleMessage(
                            ResourceUtils.getString(
                                this@BatchOffActivity,
                                R.string.str_out_parking_list
                            )
                        )
                    } else {
                        // Long titles are replaced by a fixed string: a 25-character title shows
                        // the image-detail text, while a 12-character one is shown as it is.
                        if (title!!.length > 20) {
                            mTitleBarView.setTitleMessage(
                                ResourceUtils.getString(
                                    this@BatchOffActivity,
                                    R.string.str_image_detail
                                )
                            )
                        } else {
                            mTitleBarView.setTitleMessage(title.toString())
                        }
                    }
                }
            }
        }
    }

    override fun leftReturnOnClick() {
        setWebGoBack()
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean { // 是否能回退
        // Only the back key is handled here; every other key keeps its default behaviour.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        return setWebGoBack()
    }

    /**
     * Always returns true, so a back press is always consumed. With web history it either goes
     * back one page or, when the current entry matches the start URL exactly, reloads that URL.
     * Without history it closes the activity.
     */
    private fun setWebGoBack(): Boolean {
        if (mWebView.canGoBack()) { // 获取webview的浏览记录
            val mWebBackForwardList = mWebView.copyBackForwardList()
            if (mWebBackForwardList.currentIndex > 0) {
                val item: WebHistoryItem =
                    mWebBackForwardList.getItemAtIndex(mWebBackForwardList.currentIndex)
                val currentUrl = item.url //获取当前的url
                // The comparison is exact, so it depends on the full URL, including the timestamp;
                // a start page that differs from webUrl in any part is treated as an inner page
                // and stepped back from.
                if (currentUrl != webUrl) {
                    mWebView.goBack()
                } else {
                    webLoadUrl(currentUrl) //在当前的webview中重新加载该url
                }
            }
        } else {
            finish()
            return true
        }
        return true
    }
}
