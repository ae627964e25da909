/*
 * Shows a draggable overlay window over other apps, built from the lane and park details carried
 * by the start intent. onStartCommand copies those extras into fields, registers with EventBus and
 * calls showFloatingWindow, which inflates the layout and adds it through WindowManager. The
 * restore button sends the saved fields back to the stuck-vehicle screen through ARouter, and the
 * close button ends the call through SdkManager; both then call closeWindow. A
 * CLOSE_FLOATING_WINDOW event also closes the window, and onDestroy posts a volume refresh and
 * unregisters from EventBus.
 */
package com.android.icetech.base.voice.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import app.common.base.core.R

import app.sdk.manager.SdkManager

import app.ui.ResourceUtils

import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventDoubleStringDTO
import com.android.icetech.base.voice.StuckVehicleManagerActivity

import com.alibaba.android.arouter.launcher.ARouter

import androidx.annotation.RequiresApi

import java.util.Objects

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

class FloatingWindowService : Service() {
    /**
     * closeImageView is static so isRunning can be checked without an instance. This class never
     * resets it, so isRunning tests isShown as well as null.
     */
    companion object {
        const val closeAction = "CLOSE_FLOATING_WINDOW"

        /**
         * 判断悬浮窗是否已存在
         */
        fun isRunning(): Boolean {
            return closeImageView != null && closeImageView!!.isShown
        }

        /**
         * 关闭按钮
         */
        @SuppressLint("StaticFieldLeak")
        var closeImageView: ImageView? = null
    }

    /**
     * Binding clients get a plain Binder that exposes none of this service's calls.
     */
    override fun onBind(intent: Intent): IBinder? = Binder()

    override fun onDestroy() {
        super.onDestroy()
        mTextureView?.destroyDrawingCache()
        // This service only subscribes to EventDoubleStringDTO, so this BaseEventData is for other
        // subscribers. It is posted before unregistering.
        EventBus.getDefault().post(BaseEventData("REFRESH_VIDEO_SET_VOLUME", 0, true))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, the thread that added the window view, which removeView in
     * closeWindow must run on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventDoubleStringDTO) {
        // A null key throws NullPointerException, and keys other than closeAction are ignored.
        when (Objects.requireNonNull(eventMsg.key)) {
            closeAction -> closeWindow()
        }
    }

    @RequiresApi(21)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart after the process was killed carries no intent and so nothing to show.
        if (intent == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // onStartCommand can run again for a later start, and registering the same subscriber
        // twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Each of these string extras is required: a missing one throws NullPointerException
        // through !!. Only IS_SUPPORT_CALL falls back to false.
        currentAisleCode = intent.getStringExtra(StuckVehicleManagerActivity.AISLE_CODE)!!
        currentAisleType = intent.getStringExtra(StuckVehicleManagerActivity.AISLE_TYPE)!!
        currentAisleName = intent.getStringExtra(StuckVehicleManagerActivity.AISLE_NAME)!!
        currentParkCode = intent.getStringExtra(StuckVehicleManagerActivity.PARK_CODE)!!
        currentParkId = intent.getStringExtra(StuckVehicleManagerActivity.PARK_ID)!!
        currentParkName = intent.getStringExtra(StuckVehicleManagerActivity.PARK_NAME)!!
        currentDeviceSn = intent.getStringExtra(StuckVehicleManagerActivity.DEVICE_SN)!!
        isSupportCall = intent.getBooleanExtra(StuckVehicleManagerActivity.IS_SUPPORT_CALL, false)
        // The URL is replaced only when present and non-empty, so otherwise the value from an
        // earlier start, or the initial empty string, is kept.
        if (intent.getStringExtra(StuckVehicleManagerActivity.VIDEO_URL) != null && ResourceUtils.isNotEmpty(intent.getStringExtra(StuckVehicleManagerActivity.VIDEO_URL)!!)) {
            currentVideoUrl = intent.getStringExtra(StuckVehicleManagerActivity.VIDEO_URL)!!
        }
        showFloatingWindow()
        // The default return asks the system to restart the service after it is killed, which
        // gives the null-intent case handled above.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * stopSelf only requests the stop, and onDestroy runs later, so the view is removed here in
     * the same call.
     */
    private fun closeWindow() {
        stopSelf()//停止服务
        windowManager.removeView(view)
    }

    /**
     * Both lateinit fields are set in showFloatingWindow. closeWindow and the touch listener read
     * them, so they must run after it.
     */
    private lateinit var layoutParams: WindowManager.LayoutParams//布局参数
    private lateinit var windowManager: WindowManager//窗口管理对象
    private var view: View? = null//定义浮动窗口布局
    private var mIvRestore: ImageView? = null//还原按钮
    private var mWebVideo: WebView? = null//视频播放窗口
    private var mTextureView: TextureView? = null

    /** 是否支持通话 */
    private var isSupportCall = false

    /** 通道号 */
    private var currentAisleCode = ""

    /** 通道类型 */
    private var currentAisleType = ""

    /** 通道名 */
    private var currentAisleName = ""

    /** 停场code */
    private var currentParkCode = ""

    /** 停车场id */
    private var currentParkId = ""

    /** 停车场名 */
    private var currentParkName = ""

    /** 设备编号 */
    private var currentDeviceSn = ""

    /** 视频流 */
    private var currentVideoUrl = ""

    /**
     * JavaScript and DOM storage are enabled for the page. MIXED_CONTENT_ALWAYS_ALLOW lets http
     * resources load inside an https page and needs API 21. A plain WebViewClient keeps links
     * inside this WebView instead of opening a browser.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(21)
    private fun initWebView() {
        val settings = mWebVideo?.settings
        settings?.setSupportZoom(true)
        settings?.loadWithOverviewMode = true
        settings?.useWideViewPort = true
        settings?.defaultTextEncodingName = "utf-8"
        settings?.loadsImagesAutomatically = true
        settings?.blockNetworkImage = false
        settings?.domStorageEnabled = true
        settings?.defaultFixedFontSize = 16
        settings?.textZoom = 100
        settings?.javaScriptEnabled = true
        settings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        mWebVideo?.webViewClient = WebViewClient()
    }

    @SuppressLint("ClickableViewAccessibility", "InflateParams", "RtlHardcoded")
    @RequiresApi(21)
    private fun showFloatingWindow() {
        //悬浮窗初始化
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // The window's root has no parent, so the layout is inflated with null.
        view = LayoutInflater.from(this).inflate(R.layout.view_window, null)
        layoutParams = WindowManager.LayoutParams()
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY. Earlier versions use
        // TYPE_PHONE. Both need the draw-over-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.format = PixelFormat.RGBA_8888
        // Not focusable, so keys and back go to the app beneath. NOT_TOUCH_MODAL passes touches
        // outside the window through, and WATCH_OUTSIDE_TOUCH still reports them as
        // ACTION_OUTSIDE.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        layoutParams.gravity = Gravity.TOP or Gravity.LEFT
        // With TOP|LEFT gravity, x and y count from the top-left corner: x starts at the full
        // display width and y at 200 pixels.
        layoutParams.x = windowManager.defaultDisplay.width
        layoutParams.y = 200
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        view?.setOnTouchListener(FloatingOnTouchListener())
        // Once this view is added and shown, isRunning returns true.
        closeImageView = view?.findViewById(R.id.iv_close)
        mIvRestore = view?.findViewById(R.id.iv_restore)
        mWebVideo = view?.findViewById(R.id.web_video)
        mTextureView = view?.findViewById(R.id.textureView)
        // Restore reopens the stuck-vehicle screen with the saved fields and then closes the
        // window. Unlike the close button, it does not terminate the call.
        mIvRestore?.setOnClickListener {
            ARouter.getInstance()
                .build("/base/stuckVehicleManagerActivity")
                .withString(StuckVehicleManagerActivity.AISLE_CODE, currentAisleCode)
                .withString(StuckVehicleManagerActivity.AISLE_TYPE, currentAisleType)
                .withString(StuckVehicleManagerActivity.AISLE_NAME, currentAisleName)
                .withString(StuckVehicleManagerActivity.PARK_CODE, currentParkCode)
                .withString(StuckVehicleManagerActivity.PARK_ID, currentParkId)
                .withString(StuckVehicleManagerActivity.PARK_NAME, currentParkName)
                .withString(StuckVehicleManagerActivity.DEVICE_SN, currentDeviceSn)
                .withString(StuckVehicleManagerActivity.VIDEO_URL, currentVideoUrl)
                .withBoolean(StuckVehicleManagerActivity.IS_SUPPORT_CALL, isSupportCall)
                .navigation()
            closeWindow()
        }
        closeImageView?.setOnClickListener {
            SdkManager.getInstance().terminateCall()
            closeWindow()
        }
        initWebView()
        // Both video views stay hidden when the window is first added.
        EventBus.getDefault().post(BaseEventData("REFRESH_VIDEO_VOLUME", 0, true))
        mWebVideo?.visibility = View.GONE
        mTextureView?.visibility = View.GONE
        windowManager.addView(view, layoutParams)
    }

    /**
     * 浮动窗口触摸事件处理
     */
    private inner class FloatingOnTouchListener : View.OnTouchListener {
        /**
         * Screen coordinates of the previous event, so each move shifts the window only by the
         * increment since then.
         */
        private var lastRawX = 0f
        private var lastRawY = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val rawX = event.rawX
                    val rawY = event.rawY
                    // Down at rawX 300 and a move to 312.6 give deltaX 12.6. With layoutParams.x
                    // at 500, toInt stores 512, so the fraction is dropped on each move.
                    val deltaX = rawX - lastRawX
                    val deltaY = rawY - lastRawY
                    lastRawX = rawX
                    lastRawY = rawY
                    //更新浮动窗口位置参数
                    layoutParams.x = (layoutParams.x + deltaX).toInt()
                    layoutParams.y = (layoutParams.y + deltaY).toInt()
                    //浮动窗口按照布局参数更新
                    windowManager.updateViewLayout(view, layoutParams)
                }
            }
            // Returning false does not consume the event and leaves it to the view's own
            // onTouchEvent.
            return false
        }
    }
}
