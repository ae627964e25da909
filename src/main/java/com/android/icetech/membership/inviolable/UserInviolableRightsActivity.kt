/*
 * Shows one of three membership H5 pages in a WebView, picked by an intent extra, over a header
 * background image that fades as the page scrolls. inject reads the page type and the park code
 * and name from the intent, then initView builds the page URL, configures the WebView and loads
 * it. The WebViewClient intercepts two custom scheme URLs sent by the page: one opens the
 * membership apply screen with the park data, the other shows a dialog that resets the app and
 * returns to login. The title bar's back button and the hardware back key both go through
 * setWebGoBack, which steps back through web history or closes the screen.
 */
package com.android.icetech.membership.inviolable

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.RequiresApi

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import base.config2.GlobalConfig2
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.manager.ParkInfoManager
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.ellerix.base.ui.webview.CustomWebView
import app.util.log.AppLogger
import app.startup.AppCleaner
import app.ui.ResourceUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.membership.apply.MemberShipApplyActivity
import com.ice.im.membership_system.R

/**
 * 用户特权
 */
@Route(path = "/membership/userInviolableRightsActivity")
class UserInviolableRightsActivity : BaseMVVMActivity<BaseNoneVM>(),OnTitleClickListener{

    companion object{
        /**
         * The int extra under this key picks the page: 1, 2 or 3 each map to a URL and background
         * in initView and selectBg; any other value leaves webUrl empty and sets no background
         * image.
         */
        const val SELECT_TYPE = "SELECT_TYPE" //页面类型 1/2/3
    }

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mWebView: CustomWebView
    private lateinit var mIvBg: ImageView
    private lateinit var mProgress: ProgressBar

    /**
     * Set in inject and read by initView and selectBg, so inject has to run before initView or the
     * default 1 is used.
     */
    private var selectType: Int = 1
    /**
     * Start page URL; setWebGoBack compares history entries against it, and the membership
     * redirect reloads it.
     */
    private var webUrl = ""
    /**
     * parkCode and parkName are only used as extras forwarded to MemberShipApplyActivity.
     */
    private var parkCode = ""
    private var parkName = ""

    override val layoutId: Int
        get() = R.layout.activity_user_inviolable_rights

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
    }

    override fun initView() {
        setStatusBarTextColor(false)

        mTitleBarView = findViewById(R.id.view_title)
        mTitleBarView.setTitleColor(R.color.color_white_FFFFFF)
        mTitleBarView.setBackIcon(R.drawable.ic_left_back_white)
        mTitleBarView.setBackGroundColor(R.color.color_transparent_00000000)
        mWebView = findViewById(R.id.view_web)
        mIvBg = findViewById(R.id.iv_bg)
        mProgress = findViewById(R.id.progress_bar)
        initWebView()

        // Each branch appends a page path and the ice_version query to greyH5Url, e.g. type 2
        // gives greyH5Url + "mgview/#/pages/members/cloudrecognition?ice_version=" + iceVersion.
        when(selectType){
            1 -> {
                webUrl = GlobalConfig2.greyH5Url
                    .plus("mgview/#/pages/members/introducetable")
                    .plus("?ice_version=")
                    .plus(GlobalConfig2.Constants.iceVersion)
                mIvBg.setImageResource(R.drawable.ic_move_h5_bg)
            }
            2 -> {
                webUrl = GlobalConfig2.greyH5Url
                    .plus("mgview/#/pages/members/cloudrecognition")
                    .plus("?ice_version=")
                    .plus(GlobalConfig2.Constants.iceVersion)
                mIvBg.setImageResource(R.drawable.ic_discern_h5_bg)
            }
            3 -> {
                webUrl = GlobalConfig2.greyH5Url
                    .plus("mgview/#/pages/members/strandedvehicles")
                    .plus("?ice_version=")
                    .plus(GlobalConfig2.Constants.iceVersion)
                mIvBg.setImageResource(R.drawable.ic_stuck_h5_bg)
            }
        }

        //加载h5
        webLoadUrl(webUrl)

        //背景过渡以及标题栏渐变，根据滑动距离
        mWebView.setOnScrollChangeListener(object : CustomWebView.OnScrollChangeListener{
            // Restores the fully opaque per-type background and the white title bar on a
            // transparent background, the same state initView starts with.
            override fun onScrollToTop(l: Int, t: Int, oldl: Int, oldt: Int) {
                setStatusBarTextColor(false)
                mTitleBarView.setTitleColor(R.color.color_white_FFFFFF)
                mTitleBarView.setBackIcon(R.drawable.ic_left_back_white)
                mTitleBarView.setBackGroundColor(R.color.color_transparent_00000000)
                mIvBg.alpha = 1f
                selectBg()
            }

            override fun onScrollToBottom(l: Int, t: Int, oldl: Int, oldt: Int) {
            }

            override fun onScrolling(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Uses the previous vertical offset oldt, not the new offset t.
                val scrollSum = oldt + 0
                // Up to 276 px the background fades linearly: oldt 138 gives alpha 1 - 138/276 =
                // 0.5, and at exactly 276 this branch runs with alpha 0.
                if (scrollSum <= 276) {
                    setStatusBarTextColor(false)
                    mIvBg.alpha = 1 - (scrollSum.toFloat() / 276)
                    selectBg()
                    mTitleBarView.setTitleColor(R.color.color_white_FFFFFF)
                    mTitleBarView.setBackIcon(R.drawable.ic_left_back_white)
                    mTitleBarView.setBackGroundColor(R.color.color_transparent_00000000)
                } else if (scrollSum >= 276) {
                    // Past 276 the background becomes a plain white image at full opacity and the
                    // title switches to dark text and a dark back icon; the title bar background
                    // colour is not changed here.
                    setStatusBarTextColor(true)
                    mIvBg.setImageResource(R.drawable.ic_white_bg)
                    mTitleBarView.setTitleColor(R.color.color_black_181818)
                    mTitleBarView.setBackIcon(R.drawable.ic_back)
                    mIvBg.alpha = 1f
                }
            }
        })
    }

    override fun inject() {
        ARouter.getInstance().inject(this)
        // Defaults to page type 1 when the extra is absent.
        selectType = intent.getIntExtra(SELECT_TYPE,1)
        // Uses the PARK_CODE extra when ResourceUtils treats its string form as non-empty,
        // otherwise falls back to ParkInfoManager's current park; parkName follows the same rule
        // with the PARK_NAME key.
        parkCode = if (ResourceUtils.instance.isNotEmpty(intent?.getStringExtra("PARK_CODE").toString())){
            intent?.getStringExtra("PARK_CODE").toString()
        }else{ ParkInfoManager.getInstance().getParkCode().toString() }
        parkName = if (ResourceUtils.instance.isNotEmpty(intent?.getStringExtra(StuckVehicleManagerActivity.PARK_NAME).toString())){
            intent?.getStringExtra(StuckVehicleManagerActivity.PARK_NAME).toString()
        }else{ ParkInfoManager.getInstance().getParkName().toString() }
    }

    override fun vmAfterCreate() {
    }

    override fun leftReturnOnClick() {
        setWebGoBack()
    }

    /**
     * The back key is handed to setWebGoBack and its result returned as the handled flag; other
     * keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return setWebGoBack()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun viewClick(view: View) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initWebView() {
        val settings = mWebView.settings
        //缩放操作
        settings.setSupportZoom(true) //支持缩放 默认为true 是下面那个的前提
        settings.loadWithOverviewMode = true //缩放至屏幕大小
        settings.useWideViewPort = true
        settings.defaultTextEncodingName = "utf-8" //设置文本编码
        settings.loadsImagesAutomatically = true //支持自动加载图片
        settings.blockNetworkImage = false // 设置网页在加载的时候暂时不加载图片
        settings.domStorageEnabled = true //开启 DOM storage
        settings.setDefaultFontSize(16)//设置可显示的字体大小
        settings.textZoom = 100
        settings.javaScriptEnabled = true
        //调用HTTP和HTTPS混合模式:MIXED_CONTENT_NEVER_ALLOW(由于安全性的原因,WebView将不允许混合模式);MIXED_CONTENT_ALWAYS_ALLOW(在安全模式中,WebView总是允许混合内容);MIXED_CONTENT_COMPATIBILITY_MODE(WebView将尝试兼容最新新标准,对于某些内容将允许混合,对于不安全内容将拒绝,这种模式用于服务器不正确和过期的情况下,需要加载混合内容)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // webClient is a property initialized when the activity is constructed, so it is already
        // set by the time initView calls this.
        mWebView.webViewClient = webClient
        loadWebView()
    }

    private fun loadWebView() {
        mWebView.webChromeClient = object : WebChromeClient() {
            // 获取加载网页 进度回调 并加载层显示
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar is hidden. Below 100 it is made visible only if it is not already
                // GONE, so after one finished load it stays hidden on later loads while its
                // progress value is still updated.
                if (newProgress >= 100) {
                    mProgress.visibility = View.GONE//加载完网页进度条消失
                } else { // 开始加载网页时显示进度条
                    if (mProgress.visibility == View.GONE) //开始加载网页的时候 不做刷新操作
                        mProgress.visibility = View.GONE
                    else //否则显示进度条
                        mProgress.visibility = View.VISIBLE
                    mProgress.progress = newProgress//设置进度值
                }
            }
        }
    }

    //h5交互
    private val webClient = object : WebViewClient(){
        // Returning true stops the WebView from loading the intercepted URL itself; every other
        // URL gets the default handling.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            AppLogger.instance.debug("fetch web scheme","scheme uri = $url")
            //用户点击会员续费跳转app页面
            if (url  == "scheme://host/vip/event") {
                val intent = Intent(this@UserInviolableRightsActivity, MemberShipApplyActivity::class.java)
                intent.putExtra("FROM_TYPE","1")
                intent.putExtra("PARK_CODE", parkCode)
                intent.putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName)
                startActivity(intent)
                webLoadUrl(webUrl)
                return true
            } else if (url!!.startsWith("scheme://host/exit")) {
                //用户点击该提示弹框
                RemindPopUpWindow(this@UserInviolableRightsActivity, mWebView).initView()
                    .setContentMsg(
                        ResourceUtils.instance.getString(
                            this@UserInviolableRightsActivity,
                            R.string.str_reset_login
                        )
                    ).setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(
                        ResourceUtils.instance.getString(
                            this@UserInviolableRightsActivity,
                            R.string.str_base_ok
                        )
                    )
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onSingleClick() {
                            // On confirm: clears app state through AppCleaner, routes to the login
                            // screen and finishes this activity.
                            AppCleaner.resetAll()
                            ARouter.getInstance().build("/login/loginActivity")
                                .navigation()
                            finish()
                        }

                    })
                    .showInActivity(this@UserInviolableRightsActivity)
                return true
            }

            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Same type-to-image mapping as initView, needed when scrolling back into the top range
     * because the scrolled state replaced the image with the white one.
     */
    private fun selectBg() {
        when(selectType){
            1 -> { mIvBg.setImageResource(R.drawable.ic_move_h5_bg) }
            2 -> { mIvBg.setImageResource(R.drawable.ic_discern_h5_bg) }
            3 -> { mIvBg.setImageResource(R.drawable.ic_stuck_h5_bg) }
        }
    }

    /**
     * Return value is the "handled" result for the back key. With no history, it finishes the
     * activity and returns true. If the current entry is not the start page, it goes back one step
     * and returns true. If the current entry is the start page, it finishes the activity and returns true.
     * At index 0 it returns false without navigating.
     */
    private fun setWebGoBack(): Boolean{
        // Example: with history [start page, detail] at index 1 and detail differing from webUrl,
        // the WebView goes back; if the entry at index 1 equals webUrl, as after the membership
        // redirect reloads it, the activity finishes instead.
        if (mWebView.canGoBack()){
            //获取到浏览数据
            val mWebBackForwordList = mWebView.copyBackForwardList()
            //获取到浏览数据记录的position
            val position = mWebBackForwordList.currentIndex
            if (position > 0){
                //获取当前记录的url地址
                val url = mWebBackForwordList.getItemAtIndex(position).url
                //通过比对路径 决定是执行返回操作 还是 loadUrl操作
                if (url != webUrl) {
                    mWebView.goBack()
                    return true
                } else {
                    finish()
                    return true
                }
            }
            // Reached when canGoBack is true but the current index is 0; nothing is navigated or
            // finished.
            return false
        }else{
            finish()
        }
        return true
    }

    /**
     * Every page load in this activity goes through here, both the first load and the reload after
     * the membership redirect.
     */
    private fun webLoadUrl(url: String){
        mWebView.loadUrl(url)
    }
}
