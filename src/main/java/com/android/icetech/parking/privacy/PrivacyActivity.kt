/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by an integer extra
 * in the launching intent. initView binds the title bar and WebView, configures the WebView
 * settings, then loads the page for the chosen type and sets the matching title. The title bar's
 * back arrow closes the screen.
 */
package com.android.icetech.parking.privacy

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.webkit.WebView
import androidx.annotation.RequiresApi
import app.ui.ResourceUtils
import base.config2.GlobalConfig2
import base.config2.GlobalConfig2.Constants
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.parking.R

/**
 * 隐私，协议
 */
@Route(path = "/privacy/privacyActivity")
class PrivacyActivity: BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener {
    /**
     * Assigned in initView; initListener dereferences it, so initView must run first.
     */
    private lateinit var mTitleBarView: TitleBarView
   private lateinit var  mWebView:WebView

    companion object{
        /**
         * Intent extra key: 1 loads the privacy policy and 2 loads the user agreement; a missing
         * extra reads as 0, and any other value loads nothing and leaves the title unset.
         */
        const val PRIVACY_TYPE="PRIVACY_TYPE"
    }
    override val layoutId: Int
        get() = R.layout.activity_privacy

    override fun inject() {

    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        mTitleBarView=findViewById(R.id.title_bar_view)
        mWebView=findViewById(R.id.view_web)
        mWebView.setBackgroundColor(ResourceUtils.getColor(this,R.color.color_white_FFFFFF))
        // Settings are applied before loadUrl so they hold for the first page load.
        initWebView()
        when(intent.getIntExtra(PRIVACY_TYPE,0)){
            1->{
                // The current time in milliseconds is appended as a timestamp, so each opening
                // requests a distinct URL.
                loadUrl("${GlobalConfig2.greyH5Url}mgview/#/pages/commons/privacy?timestamp="+System.currentTimeMillis()+"&ice_version="+Constants.iceVersion)
                mTitleBarView.setTitleMessage(ResourceUtils.getString(this,R.string.str_privacy_policy))
            }
            2->{

                loadUrl("${GlobalConfig2.greyH5Url}mgview/#/pages/commons/user-agreement?&ice_version="+Constants.iceVersion)
                mTitleBarView.setTitleMessage(ResourceUtils.getString(this,R.string.str_user_agreements))
            }
        }
    }

    override fun vmAfterCreate() {
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun viewClick(view: View) {
    }

    private fun loadUrl(url:String){
        mWebView.loadUrl(url)
    }
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initWebView(){
        // With wide viewport and overview mode, pages are laid out to fit the screen width. A
        // textZoom of 100 keeps text at the page's own size whatever the system font scale is.
        mWebView.settings.apply {
            setSupportZoom(true)//开启支持缩放
            loadWithOverviewMode = true
            useWideViewPort = true
            defaultTextEncodingName = "utf-8"
            loadsImagesAutomatically = true//显示图片
            blockNetworkImage = false
            domStorageEnabled = true//开启DOM storage API
            defaultFontSize=16
            textZoom=100
            javaScriptEnabled = true
            mixedContentMode = 0
        }
    }
}
