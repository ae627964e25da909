/*
 * Shows the VIP membership user agreement in a WebView under a title bar, and the title bar's back
 * button closes the screen. initView finds both lateinit views, configures the WebView and then
 * loads the agreement URL. initListener and the WebView helpers use those views, so they must run
 * after initView has assigned them, or they throw on an uninitialized lateinit.
 */
package com.android.icetech.membership.clause

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.RequiresApi
import base.config2.GlobalConfig2
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.ice.im.membership_system.R

/**
 * VIP 条款
 * */
class VIPClauseServiceActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener {

    private lateinit var titleBarView: TitleBarView

    private lateinit var webView: WebView

    /**
     * The base class requires these overrides, and this screen has no injection, click handling or
     * view-model work to do.
     */
    override fun inject() {}

    override fun viewClick(v: View) {}

    override val layoutId: Int
        get() = R.layout.activity_vip_clause_service

    override fun vmAfterCreate() {}

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        webView = findViewById(R.id.view_web)
        initWebView()
        // The page URL is the grey H5 base URL plus the agreement route, and the app's ice version
        // is passed as the ice_version query parameter.
        webLoadUrl(GlobalConfig2.getGreyH5Url() + "mgview/#/pages/members/user-agreement?ice_version=" + GlobalConfig2.Constants.getIceVersion())
    }

    /**
     * Called because initListener registered this activity as the title bar's return listener.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    private fun webLoadUrl(url: String) {
        webView.loadUrl(url)
    }

    /**
     * SuppressLint silences the lint warning about enabling JavaScript, and RequiresApi(21) marks
     * that setting mixedContentMode needs API 21.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(21)
    private fun initWebView() {
        //声明WebSettings子类
        val webSettings = webView.settings
        //支持缩放
        webSettings.setSupportZoom(true)
        //适配页面成window尺寸
        webSettings.setLoadWithOverviewMode(true)
        //是否使用Wide viewport
        webSettings.setUseWideViewPort(true)
        //设置默认编码
        webSettings.defaultTextEncodingName = "utf-8"
        //设置自动加载图片
        webSettings.loadsImagesAutomatically = true
        //不阻止加载网络图像
        webSettings.blockNetworkImage = false
        //设置本地缓存  HTML5LocalStorage
        webSettings.setDomStorageEnabled(true)
        //设置默认字体大小
        webSettings.setDefaultFontSize(16)
        //设置webview文字缩放百分比
        webSettings.setTextZoom(100)
        //设置是否允许webview使用javaScript
        webSettings.javaScriptEnabled = true
        //允许https页面加载http内容
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    }
}
