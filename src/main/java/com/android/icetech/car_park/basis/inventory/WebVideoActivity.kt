/*
 * Shows a remote H5 page in a WebView under a title bar that is made transparent, with a white
 * back icon and white title text. The URL is built from GlobalConfig2.getGreyH5Url() plus a fixed
 * path. initView configures the WebView before it loads the URL, and the view-model hooks are left
 * empty.
 */
package com.android.icetech.car_park.basis.inventory

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import base.config2.GlobalConfig2
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.car_park.R

/**
 *  @explain  web视屏页面
 */
class WebVideoActivity : BaseMVVMActivity<BaseNoneVM>(),
    OnTitleClickListener{

    /**
     * Keeps the last URL passed to webLoadUrl; it is set once in initView.
     */
    private var webUrl: String = ""
      private lateinit var mWebVideo: WebView
      private lateinit var mTitleBarView: TitleBarView

      override val layoutId: Int
        get() = R.layout.activity_web_video

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
    }

    override fun initView() {
        mWebVideo = findViewById(R.id.web_video)
        mTitleBarView = findViewById(R.id.title_bar)
        mTitleBarView.setBackIcon(R.drawable.ic_left_back_white)
        mTitleBarView.setTitleColor(R.color.color_white_FFFFFF)
        mTitleBarView.setBackGroundColor(R.color.color_transparent_00000000)
        // The settings must be applied before loadUrl so that the first page load already uses
        // them.
        initWebView()
        // The path is appended directly, so the base URL's own trailing separator decides whether
        // the result is well formed.
        webUrl = GlobalConfig2.getGreyH5Url() + "mgview/#/pages/members/inventory"
        webLoadUrl(webUrl)
    }

    /**
     * 加载的数据代码块
     *
     * @param url 网页url
     */
    private  fun  webLoadUrl(url:String) {
             mWebVideo.loadUrl(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private  fun  initWebView(){
        val mSettings = mWebVideo.settings
        mSettings.setSupportZoom(true)
        // Together with the wide viewport setting, this fits the page to the screen width at first
        // load.
        mSettings.setLoadWithOverviewMode(true)
        mSettings.setUseWideViewPort(true) //自适应屏幕大小
        mSettings.setDefaultTextEncodingName("utf-8") //设置编码格式
        mSettings.setLoadsImagesAutomatically(true) //支持自动加载图片
        mSettings.setBlockNetworkImage(false)
        mSettings.setDomStorageEnabled(true)
        mSettings.setDefaultFontSize(16) //设置字体
        // A fixed text zoom of 100 keeps the page text size from following the system font scale.
        mSettings.setTextZoom(100)
        // JavaScript and DOM storage are both enabled, because the page's scripts and storage rely
        // on them.
        mSettings.setJavaScriptEnabled(true) //支持js
        //设置混合模式，显示http和https
        mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
    }


    /**
     * The back arrow closes the page and the WebView with it.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    override fun inject() {
        // inject is used here only to call setStatusBarTextColor with false.
        setStatusBarTextColor(false)
    }

    override fun viewClick(view: View) {
    }

    override fun vmAfterCreate() {
    }
}
