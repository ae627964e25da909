/*
 * Shows a device debug web page in a WebView, using a URL passed in the launching intent, and puts
 * each page's title into the title bar. If there is no network at start, it shows an exception
 * fragment instead, and a later successful "EXCEPTION EVENT" on EventBus retries the load. A link
 * containing the exit scheme opens a popup that clears login data and goes to the login screen.
 * The back key and the title bar's back arrow both step back through web history through
 * setWebGoBack. inject reads the URL, registers with EventBus and sends page reports, and
 * onDestroy sends the closing report and unregisters.
 */
package com.android.icetech.car_park.basis.debug

import android.annotation.SuppressLint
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

import androidx.annotation.RequiresApi

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.ellerix.base.report.entry.TimeLengthReportEnum
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.AppLogger
import app.startup.LoginUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import com.android.icetech.car_park.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.UUID

/**
 * ARouter route for this screen; the page URL arrives as a string extra under DEVICE_DEBUG_URL.
 */
@Route(path = "/parking/deviceDebugActivity")
class DeviceDebugActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener {

    companion object {
        /**
         * The intent extra key is the same as its own name; readDeviceDebugUrl reads it.
         */
        const val DEVICE_DEBUG_URL = "DEVICE_DEBUG_URL"
    }

    private lateinit var mTitleBarView: TitleBarView

    private lateinit var mWebView: WebView

    private lateinit var mFrameLayout: FrameLayout

    /**
     * Root view that anchors the re-login popup opened by WebClient.
     */
    private lateinit var mLineRootView: LinearLayout

    /**
     * Made once per activity instance, so the time-length reports from inject and onDestroy carry
     * the same id.
     */
    private val reportUUID = UUID.randomUUID().toString()

    /**
     * Stays empty unless the intent extra is present and non-empty. setWebGoBack also treats this
     * URL as the start page.
     */
    private var deviceDebugUrl = ""


    private fun webLoadUrl(url: String) {
        mWebView.loadUrl(url)
    }


    /**
     * These clients are inner classes so they can reach the activity's views and finish();
     * initWebView attaches them.
     */
    private val webChromeClient = ChromeClient()

    private val webClient = WebClient()

    /**
     * Needs API 21 because of mixedContentMode. JavaScript is turned on for the debug page.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webSettings: WebSettings = mWebView.settings
        //Support zoom
        webSettings.setSupportZoom(true)

        //Narrow down the whole page according to the screen size
        webSettings.loadWithOverviewMode = true

        //Support the viewport meta tag
        webSettings.useWideViewPort = true
        //Set file coding
        webSettings.defaultTextEncodingName = "utf-8"
        //Load images
        webSettings.loadsImagesAutomatically = true

        //Allow loading network images
        webSettings.blockNetworkImage = false
        //Set DOM storage API
        webSettings.domStorageEnabled = true

        webSettings.defaultFontSize = 16
        webSettings.textZoom = 100
        webSettings.javaScriptEnabled = true
        // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all of
        // it.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        mWebView.webChromeClient = webChromeClient

        mWebView.webViewClient = webClient

    }


    private inner class WebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {

            // url is nullable, and the !! below throws if the WebView passes null.
            AppLogger.instance.debug(msg = "scheme uri = $url", event = "fetch web scheme")
            // The exit scheme asks the user to log in again
            if (url!!.contains("scheme://host/exit")) {
                // The check is a substring match, so any URL that contains the exit path,
                // including one in a query, opens this popup.
                val remindPopUpWindow = RemindPopUpWindow(
                    context = this@DeviceDebugActivity,
                    rootView = mLineRootView
                )
                remindPopUpWindow.initView().setContentMsg(
                    ResourceUtils.instance.getString(
                        this@DeviceDebugActivity, R.string.str_reset_login
                    )
                ).setFocusable(false)
                    .showSingleBtn(true).setSingleBtnContent(
                        ResourceUtils.instance.getString(
                            this@DeviceDebugActivity,
                            R.string.str_base_ok
                        )
                    )
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onSingleClick() {
                            // Login data is cleared before the login screen opens, and finish()
                            // removes this page from the back stack.
                            LoginUtils.clearLoginInfo()
                            ARouter.getInstance().build("/login/loginActivity").navigation()
                            finish()
                        }
                    }).show()
                // Returning true stops the WebView from loading the exit URL itself.
                return true
            }


            // Any other URL gets the default handling, so the WebView loads it in place.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }


    private inner class ChromeClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Titles that arrive for a view with no URL are ignored.
            if (view == null || view.url == null) return
            // The title bar is a UI element, so the update runs on the main dispatcher.
            GlobalScope.launch(Dispatchers.Main) {
                AppLogger.instance.debug(msg = "web title= $title", event = "fetch web url")
                // A null title becomes the text "null" through toString().
                mTitleBarView.setTitleMessage(title.toString())
            }
        }

    }

    /**
     * The result becomes onKeyDown's return value. Example: history [debugUrl, pageA] at index 1
     * with url pageA calls goBack() and returns true. If the current item's URL equals
     * deviceDebugUrl, the page reloads and the method returns false. At index 0 it returns false
     * and does nothing. With no back history it finishes the activity and returns true.
     */
    private fun setWebGoBack(): Boolean {
        //Go back in the web history; at the debug start page reload it instead
        if (mWebView.canGoBack()) {
            val webBackForwardList: WebBackForwardList = mWebView.copyBackForwardList()
            val currentIndex = webBackForwardList.currentIndex
            if (currentIndex > 0) {
                val webHistoryItem: WebHistoryItem = webBackForwardList.getItemAtIndex(currentIndex)
                val url = webHistoryItem.url
                if (url != deviceDebugUrl) {
                    mWebView.goBack()
                } else {
                    webLoadUrl(url)
                    return false
                }

            } else {
                return false
            }
        } else {
            // With nothing to go back to, the back action closes the screen.
            finish()
        }

        return true

    }

    override val layoutId: Int
        get() = R.layout.activity_device_debug

    override fun initListener() {
        // The title bar's back arrow runs the same history logic as the hardware back key.
        mTitleBarView.setOnLeftReturnClick(this)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {

        mTitleBarView = findViewById(R.id.title_bar)
        mWebView = findViewById(R.id.view_web)
        mWebView.setBackgroundColor(ResourceUtils.instance.getColor(this, R.color.color_white_FFFFFF))
        mFrameLayout = findViewById(R.id.frame_web)
        mLineRootView = findViewById(R.id.lin_root_view)

        initWebView()

        // A network type of -1 is treated as offline. The WebView and the exception container are
        // shown one at a time.
        if (NetworkUtils.getNetworkType(this@DeviceDebugActivity) != -1) {
            webLoadUrl(deviceDebugUrl)
            mWebView.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
        } else {
            // These key and value strings tell ExceptionFragment which error screen to show.
            val bundle = Bundle()
            bundle.putString(
                "EXCEPTION_TYPE",
                "EXCEPTION_TYPE_NO_NEW_WORK"
            )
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
     * Runs from inject, before initView loads deviceDebugUrl.
     */
    private fun readDeviceDebugUrl() {
        // Registration is paired with the unregister call in onDestroy. onEvent only receives
        // events after this line.
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)

        // The extra is read three times, and deviceDebugUrl is set only when it is both non-null
        // and non-empty.
        if (intent.getStringExtra(DEVICE_DEBUG_URL) != null && ResourceUtils.instance.isNotEmpty(
                intent.getStringExtra(
                    DEVICE_DEBUG_URL
                )!!
            )
        ) {
            deviceDebugUrl = intent.getStringExtra(DEVICE_DEBUG_URL)!!
        }
    }

    override fun inject() {
        readDeviceDebugUrl()
        // Sends a page-select report and a time-length report. Both are tagged with the current
        // park id, and the time-length report also carries reportUUID.
        ReportManager.put(
            SelectPageReportEnum.create(
                "SELECT_DEVICE_DEBUG_PAGE",
                ParkInfoManager.getInstance().getParkId().toString()
            )
        )
        ReportManager.put(
            TimeLengthReportEnum.create(
                "TIME_COUNT_DEVICE_DEBUG",
                ParkInfoManager.getInstance().getParkId().toString(),
                reportUUID
            )
        )
    }

    override fun leftReturnOnClick() {
        setWebGoBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        // Only the back key goes to the web history logic. Every other key keeps the default
        // handling.
        return setWebGoBack()
    }


    /**
     * Left empty on purpose: no view clicks are handled here.
     */
    override fun viewClick(view: View) {
    }

    override fun onDestroy() {
        super.onDestroy()

        ReportManager.put(
            TimeLengthReportEnum.create(
                "TIME_COUNT_DEVICE_DEBUG",
                ParkInfoManager.getInstance().getParkId().toString(),
                reportUUID
            )
        )
        // Calls the handler directly. It acts only when the type is "EXCEPTION EVENT" and
        // isSuccess is true.
        onEvent(BaseEventData(null, 0, false))
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        // Events of any other type are ignored.
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                if (eventMsg.isSuccess) {

                    // The load is retried only if the network is available now. Otherwise the
                    // exception fragment stays visible.
                    if (NetworkUtils.getNetworkType(this@DeviceDebugActivity) != -1) {
                        webLoadUrl(deviceDebugUrl)
                        mWebView.visibility = View.VISIBLE
                        mFrameLayout.visibility = View.GONE
                    }
                }

            }
        }
    }

}
