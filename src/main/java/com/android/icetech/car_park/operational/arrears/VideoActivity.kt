/*
 * Plays one vehicle video full screen from a URL passed in the launching intent, and can mirror it
 * in a web view, save it through DownloadManager and share a link to it. inject reads the extras,
 * and initView depends on them to build the title, wire the player callbacks, schedule the
 * download and start a one-second timer that hides the controls. When sharing is enabled, the
 * player's start, pause and reset callbacks drive the page's video element through injected
 * JavaScript. A background thread extracts a cover frame that is used for the player thumbnail and
 * for the share calls. Each share option builds a link from the park, channel and plate values,
 * then hides the panel and stops PollingUtils polling.
 */
package com.android.icetech.car_park.operational.arrears

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseFeatureActivity
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.utils.poll.PollingUtils
import com.android.icetech.car_park.ui.jiaozi.JZVideoPlayer
import com.android.icetech.car_park.ui.jiaozi.JZVideoPlayerStandard
import com.android.icetech.car_park.ui.video.VideoEnabledWebView

import base.config2.GlobalConfig2
import app.common.permission.PermissionHelper
import com.android.icetech.base.config.AppConfig
import app.util.time.DateUtils
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import d.c.a.b.r.share.ShareSDKUtils
import lib.parking.android.carpark.R

import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/parking/videoActivity")
class VideoActivity : BaseMVVMActivity<BaseNoneVM>() {
    /**
     * Intent extra keys that inject reads. A missing string extra leaves its field as an empty
     * string, and a missing flag reads as false.
     */
    companion object {
        const val VIDEO_URL = "VIDEO_URL"
        const val IS_NEED_SAVE_VIDEO = "IS_NEED_SAVE_VIDEO"
        const val PLATE_NUMBER = "PLATE_NUMBER"
        const val PARK_NAME = "PARK_NAME"
        const val CHANNEL_NAME = "CHANNEL_NAME"
        const val IS_SUPPORT_SHARE = "IS_SUPPORT_SHARE"
    }

    private var reference: Long = 0// 返回下载的ID
    private var downloadManager: DownloadManager? = null
    private var completeReceiver: CompleteReceiver? = null
    private var navigationCount: Int = 0// 导航/播放进度条显示计时
    private var loadingCount: Int = 0// loading显示计时
    private var isNeedSave = false
    private var errorVideo = false
    /**
     * The thumbnail thread in initPlayerView writes this and the share actions read it. It stays
     * null until that thread finishes, or when no frame could be read, and in that case the share
     * calls receive null.
     */
    private var coverImage: Bitmap? = null
    private lateinit var mSeekBarView: SeekBar
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvEndTime: TextView
    private lateinit var mIvPlay: ImageView
    private lateinit var mLinView: LinearLayout
    private lateinit var mIvBack: ImageView
    private lateinit var mRelTitle: RelativeLayout
    private lateinit var mIvBitmap: ImageView
    private lateinit var mRelVideoBitmap: RelativeLayout
    private lateinit var mTvCurrentTime: TextView
    private lateinit var mTvAllTime: TextView
    private lateinit var mRelShare: RelativeLayout
    private lateinit var mIvShare: ImageView
    private lateinit var mViewShare: View
    private lateinit var mLinWxShare: LinearLayout
    private lateinit var mLinWorkWxShare: LinearLayout
    private lateinit var mLinClipLink: LinearLayout
    private lateinit var mTvParkName: TextView
    private lateinit var mJcPlayer: JZVideoPlayerStandard
    private lateinit var mainNonVideoRelativeLayout: RelativeLayout
    private lateinit var mainWebView: VideoEnabledWebView
    private var mTimer: Timer? = null
    var sdf: SimpleDateFormat? = null
    private var filename = ""
    private var videoUrl = ""
    private var plateNumber = ""
    private var parkName = ""
    private var channelName = ""
    /**
     * inject replaces this true default, and a missing extra gives false. It decides whether the
     * web view is built and whether the player's web listeners are attached.
     */
    private var isSupportShare = true
    /**
     * Makes the delayed download in initVideo enqueue at most once per screen.
     */
    private var isFirstIn = true
    /**
     * Only the first player start loads the page; later starts only resume the page's video.
     */
    private var isFirstLogin = true

    override fun vmAfterCreate() {}

    /**
     * 拼接分享地址
     */
    private fun fetchShareUrl(): String {
        // The host depends on GlobalConfig2.isUat. The query values are inserted unencoded here,
        // while the clipboard link in viewClick URL-encodes the park, channel and plate.
        return if (GlobalConfig2.isUat) {
            "https://h5.example/gray-h5qrcode/pages/pay_video_app.html" +
                    "?parkName=$parkName&channelName=$channelName&plateNum=$plateNumber&videoUrl=${videoUrl}"
        } else {
            "${GlobalConfig2.baseUrl}/h5qrcode/pages/pay_video_app.html" +
                    "?parkName=$parkName&channelName=$channelName&plateNum=$plateNumber&videoUrl=${videoUrl}"
        }
    }

    /**
     * The manager and the receiver are assigned together, so CompleteReceiver can rely on
     * downloadManager being set whenever it is registered.
     */
    private fun initDownloadManager() {
        downloadManager = baseContext.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        completeReceiver = CompleteReceiver()
        /** register download success broadcast  */
        val intentFilter = IntentFilter()
        // Notification clicks are delivered as well as completions, so the receiver can act when
        // the user taps the download notification.
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        registerReceiver(completeReceiver, intentFilter)
    }

    /**
     * 设置视频播放组件
     */
    private fun initPlayerView() {
        // 设置播放地址 标题 播放模式
        mJcPlayer.setUp(videoUrl, 2, mTvParkName.text.toString())
        // 设置封面(缩略图)
        mJcPlayer.thumbImageView.setImageURI(Uri.parse(videoUrl))
        // 使用线程加载封面(缩略图)
        Thread(Runnable {
            // Frame extraction may read over the network, so it runs off the main thread. Until it
            // finishes, the thumbnail shows whatever setImageURI produced from the video URL. The
            // result is passed on even when it is null.
            val bitmap = createVideoThumbnail(
                videoUrl,
                mJcPlayer.thumbImageView.maxWidth,
                mJcPlayer.thumbImageView.maxHeight
            )
            // 缓存封面到内存中 分享需要
            coverImage = bitmap
            // 设置封面 加载完成再设置封面
            runOnUiThread {
                mJcPlayer.thumbImageView.setImageBitmap(bitmap)
            }
        }).start()
        // 设置视频宽高比
        mJcPlayer.widthRatio = 4
        // The player is sized at a 4:3 ratio.
        mJcPlayer.heightRatio = 3
        // 屏幕方向
        JZVideoPlayer.NORMAL_ORIENTATION = 0
        // These are set on the JZVideoPlayer class rather than on this instance, so they apply to
        // every player that reads them.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 6
    }

    /**
     * 开始下载
     */
    private fun initVideo() {
        // 延迟1s后开始下载
        setGlobalScopeThread(1000, object : BaseFeatureActivity.MainThreadListener {
            // Runs on the main thread after the 1000 ms delay. By then initDownloadManager has run
            // later in initView, so downloadManager is set whenever both storage permissions were
            // held.
            override fun onMainThread() {
                if (isNeedSave && ResourceUtils.isNotEmpty(videoUrl) && videoUrl.contains("http")
                    || videoUrl.contains("hhtps")
                ) {
                    if (isFirstIn && !errorVideo) {
                        AppLogger.debug("fetch start download ", "开始下载")
                        isFirstIn = false
                        // With plate A12345 the file is named "A12345 - ", then the current
                        // date-time text, then ".mp4".
                        filename = "$plateNumber - ${DateUtils.getCurrentDateTime()}"
                        val uri = Uri.parse(videoUrl)
                        val request = DownloadManager.Request(uri)
                        request.setTitle("视频下载")
                        request.setDescription("文件${filename}正在下载！")
                        request.setVisibleInDownloadsUi(true)
                        request.allowScanningByMediaScanner()
                        // The ParkingManager folder under the public Downloads directory is
                        // created in advance. Only releases before Android 10 write there; later
                        // releases use the app's own external files directory.
                        val sdcardFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        val parentFile = File(sdcardFile.absolutePath + "/ParkingManager/")
                        if (!parentFile.exists()) {
                            parentFile.mkdirs()
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            request.setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS + "/ParkingManager/", "$filename.mp4"
                            )
                        } else {
                            // Android 10及以上保存到应用的外部文件目录
                            request.setDestinationInExternalFilesDir(
                                this@VideoActivity, Environment.DIRECTORY_DOWNLOADS + "/ParkingManager/", "$filename.mp4"
                            )
                        }
                        // The id is kept so the notification-click branch of CompleteReceiver can
                        // remove this same download. Without the storage permissions there is no
                        // download manager, and nothing is saved.
                        downloadManager?.enqueue(request)?.let { reference = it }
                    }
                }
            }
        })
    }

    /**
     * 加载分享的视频地址
     */
    private fun loadVideoUrl() {
        // Called on the first start and on reset. Each load fires onPageFinished again, which
        // reinstalls the play hook.
        mainWebView.loadUrl(videoUrl)
    }

    /**
     * 暂停分享的视频
     */
    private fun pauseVideo() {
        // Both scripts address the first video element, while the onPageFinished hook uses the
        // last one. Checking paused first means a repeated call changes nothing. The result
        // callback is null, so nothing comes back to Kotlin.
        mainWebView.evaluateJavascript(
            "var video = document.getElementsByTagName('video')[0]; if (video.paused === false) { video.pause(); }",
            null
        )
    }

    /**
     * 播放分享的视频
     */
    private fun playVideo() {
        mainWebView.evaluateJavascript(
            "var video = document.getElementsByTagName('video')[0]; if (video.paused === true) { video.play(); }",
            null
        )
    }

    /**
     * 使用网页加载分享的视频
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView() {
        // The view is created in code and fills main_rl_non_video, with -1 being MATCH_PARENT.
        // This method only runs when sharing is supported, and that is the same case in which the
        // player's web listeners that use mainWebView are attached.
        mainWebView = VideoEnabledWebView(this)
        mainWebView.layoutParams = LinearLayout.LayoutParams(-1, -1)
        mainWebView.setBackgroundColor(ResourceUtils.getColor(this, R.color.color_black_000000))
        mainNonVideoRelativeLayout.addView(mainWebView)
        val webSettings = mainWebView.settings
        webSettings.allowFileAccess = true
        webSettings.builtInZoomControls = false
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = false
        mainWebView.webViewClient = object : WebViewClient() {
            // Returning false keeps every navigation inside this web view instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // After each page load, this script takes the last video element and registers a
                // play listener that calls notifyVideoStart on the page's _VideoEnabledWebView
                // object.
                val js = "javascript:"
                        // 获取全部视频元素列表集合
                        .plus("var videos = document.getElementsByTagName('video');")
                        .plus("var video_last;")
                        // 取最后一个视频
                        .plus("var video = videos[videos.length-1];")
                        .plus("if (video != undefined && video != video_last) {")
                        .plus("video_last = video;")
                        .plus("function video_start() {")
                        .plus("_VideoEnabledWebView.notifyVideoStart();")
                        .plus("}")
                        .plus("video.addEventListener('play', video_start);")
                        .plus("}")
                mainWebView.loadUrl(js)
            }
        }
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initListener() {
        // iv_play and rel_share have no branch in viewClick, so a click on them does nothing
        // further.
        mIvPlay.setOnClickListener(this)
        mIvBack.setOnClickListener(this)
        mIvShare.setOnClickListener(this)
        mRelShare.setOnClickListener(this)
        mViewShare.setOnClickListener(this)
        mLinWxShare.setOnClickListener(this)
        mLinWorkWxShare.setOnClickListener(this)
        mLinClipLink.setOnClickListener(this)
    }

    /**
     * 导航显示控制
     */
    private fun showBottomNavigation() {
        // Ticks every second after a one-second delay, on the Timer's own thread. The counters
        // change on that thread, and the view changes are posted to the main dispatcher.
        mTimer = Timer()
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                navigationCount++
                loadingCount++
                GlobalScope.launch(Dispatchers.Main) {
                    // Only the eighth tick, about eight seconds in, hides the loading indicator;
                    // later ticks skip it.
                    if (loadingCount == 8) {
                        hideLoading()// 第8s取消loading
                    }
                    // Both branches set GONE, so the bottom bar and the title are hidden from the
                    // first tick onward.
                    if (navigationCount >= 3) {
                        mLinView.visibility = View.GONE// 大于2s取消显示
                        mRelTitle.visibility = View.GONE
                    } else {
                        mLinView.visibility = View.GONE
                        mRelTitle.visibility = View.GONE
                    }
                }
            }
        }, 1000, 1000)
    }

    /**
     * Each share option hides the panel and stops PollingUtils polling, while the view_share
     * backdrop only hides the panel.
     */
    @SuppressLint("SetTextI18n")
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_landscape_back -> {
                finish()
            }
            R.id.iv_share -> {
                mRelShare.visibility = View.VISIBLE
            }
            R.id.view_share -> {
                mRelShare.visibility = View.GONE
            }
            R.id.lin_wx_share -> {
                // With plate A1 and channel East, the content is the plate label, ":A1", a CRLF,
                // the channel label, ":East " and the channel-video text.
                val shareTitle = parkName + " " + ResourceUtils.getString(this, R.string.str_arrears_video)
                val content =
                    ResourceUtils.getString(this, R.string.str_parking_num) + ":$plateNumber\r\n" +
                            ResourceUtils.getString(this, R.string.str_arrears_channel) + ":$channelName " +
                            ResourceUtils.getString(this, R.string.str_arrears_channel_video)
                // Sends the cached cover frame, when one could be read, along with the share link.
                ShareSDKUtils.shareWXSDK(this, shareTitle, content, coverImage, fetchShareUrl())
                mRelShare.visibility = View.GONE
                PollingUtils.getInstance().stopPolling()
            }
            R.id.lin_work_wx_share -> {
                val shareTitle = parkName + " " + ResourceUtils.getString(this, R.string.str_arrears_video)
                val content =
                    ResourceUtils.getString(this, R.string.str_parking_num) + ":$plateNumber\r\n" +
                            ResourceUtils.getString(this, R.string.str_arrears_channel) + ":$channelName " +
                            ResourceUtils.getString(this, R.string.str_arrears_channel_video)
                ShareSDKUtils.shareWorkWXSDK(this, shareTitle, content, coverImage, fetchShareUrl())
                mRelShare.visibility = View.GONE
                PollingUtils.getInstance().stopPolling()
            }
            // Unlike fetchShareUrl, this link URL-encodes the park, channel and plate, so a park
            // named "North Lot" becomes "North+Lot". videoUrl is still appended as it is.
            R.id.lin_clip_link -> {
                //1获取剪切板管理对象
                val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                //2.设置剪切板内容
                val clipUrl = if (GlobalConfig2.isUat) {
                    "https://h5.example/gray-h5qrcode/pages/pay_video_app.html?parkName=" +
                            URLEncoder.encode(parkName) + "&channelName=" + URLEncoder.encode(channelName) +
                            "&plateNum=" + URLEncoder.encode(plateNumber) + "&videoUrl=" + videoUrl
                } else {
                    GlobalConfig2.baseUrl + "/h5qrcode/pages/pay_video_app.html?parkName=" +
                            URLEncoder.encode(parkName) + "&channelName=" + URLEncoder.encode(channelName) +
                            "&plateNum=" + URLEncoder.encode(plateNumber) + "&videoUrl=" + videoUrl
                }
                cmb.setText(clipUrl)
                mRelShare.visibility = View.GONE
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_copy_success))
                PollingUtils.getInstance().stopPolling()
            }
        }
    }

    /**
     * Depends on the park, channel, plate and share values that inject filled in. Views are bound
     * first, because the web view, the player setup and the timer all use them.
     */
    override fun initView() {
        mSeekBarView = findViewById(R.id.view_seek)
        mSeekBarView.max = 100
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvEndTime = findViewById(R.id.tv_end_time)
        mIvPlay = findViewById(R.id.iv_play)
        mLinView = findViewById(R.id.lin_view)
        mIvBack = findViewById(R.id.iv_landscape_back)
        mRelTitle = findViewById(R.id.rel_title)
        mIvBitmap = findViewById(R.id.iv_bitmap)
        mRelVideoBitmap = findViewById(R.id.rel_video_bitmap)
        mTvCurrentTime = findViewById(R.id.tv_current_time)
        mTvAllTime = findViewById(R.id.tv_all_time)
        mRelShare = findViewById(R.id.rel_share)
        mIvShare = findViewById(R.id.iv_share)
        mViewShare = findViewById(R.id.view_share)
        mLinWxShare = findViewById(R.id.lin_wx_share)
        mLinWorkWxShare = findViewById(R.id.lin_work_wx_share)
        mLinClipLink = findViewById(R.id.lin_clip_link)
        mTvParkName = findViewById(R.id.tv_landscape_park_name)
        val tip = if (ResourceUtils.isNotEmpty(parkName)) {
            // Names of 18 or more characters keep their first 17 characters plus "...", so a
            // 20-character name shows 17 characters, "...", then "—channel—plate". Without a park
            // name, the title is only AppConfig's park name, with no channel or plate.
            if (parkName.length >= 18) {
                parkName.substring(0, 17) + "..." + "—$channelName" + "—$plateNumber"
            } else {
                parkName + "—$channelName" + "—$plateNumber"
            }
        } else {
            AppConfig.getInstance().getParkName().toString()
        }
        mTvParkName.text = tip
        mJcPlayer = findViewById(R.id.jc_player)
        // The screen closes when playback finishes.
        mJcPlayer.setFinishListener(object : JZVideoPlayerStandard.FinishListener {
            override fun onFinish() {
                finish()// 播放完成后关闭
            }
        })
        if (isSupportShare) {
            mJcPlayer.setStartWebListener(object : JZVideoPlayer.StartWebListener {
                override fun onStart() {
                    if (isFirstLogin) {
                        loadVideoUrl()
                        isFirstLogin = false
                    } else {
                        playVideo()
                    }
                }
            })
            mJcPlayer.setPauseWebListener(object : JZVideoPlayer.PauseWebListener {
                override fun onPause() {
                    pauseVideo()
                }
            })
            mJcPlayer.setResetWebListener(object : JZVideoPlayer.ResetWebListener {
                override fun onReset() {
                    // 加载视频流
                    loadVideoUrl()
                }
            })
        }
        // Opening the panel from the player also schedules it to hide three seconds later and stop
        // polling, whether or not an option was chosen.
        mJcPlayer.setShowShareListener(object : JZVideoPlayer.ShowShareListener {
            override fun onShowShare() {
                mRelShare.visibility = View.VISIBLE
                setGlobalScopeThread(3000, object : BaseFeatureActivity.MainThreadListener {
                    override fun onMainThread() {
                        mRelShare.visibility = View.GONE// 3s后消失
                        PollingUtils.getInstance().stopPolling()
                    }
                })
            }
        })
        mainNonVideoRelativeLayout = findViewById(R.id.main_rl_non_video)
        if (isSupportShare) {
            setWebView()
        }
        // 开始下载
        initVideo()
        // 加载封面图
        initPlayerView()
        // 启动导航显示 模式
        showBottomNavigation()
        // 视频下载管理器
        if (PermissionHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
            PermissionHelper.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            // Runs after initVideo has only scheduled its download, so the manager is in place
            // before that delayed callback fires.
            initDownloadManager()
        }
        if (!isSupportShare) {
            mIvShare.visibility = View.GONE // 不支持分享
        } else {
            mIvShare.visibility = View.VISIBLE // 支持分享
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_video

    override fun inject() {
        // Hides the status bar so the video uses the whole screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        isNeedSave = intent.getBooleanExtra(IS_NEED_SAVE_VIDEO, false)
        // A missing extra turns sharing off, which overrides the field's true default.
        isSupportShare = intent.getBooleanExtra(IS_SUPPORT_SHARE, false)
        val stringUrl = intent.getStringExtra(VIDEO_URL)
        if (stringUrl != null) {
            videoUrl = stringUrl
            AppLogger.debug("fetch video url ----", videoUrl)
        }
        val extraPlateNumber = intent.getStringExtra(PLATE_NUMBER)
        if (extraPlateNumber != null) {
            plateNumber = extraPlateNumber
        }
        val extraParkName = intent.getStringExtra(PARK_NAME)
        if (extraParkName != null) {
            parkName = extraParkName
        }
        val extraChannelName = intent.getStringExtra(CHANNEL_NAME)
        if (extraChannelName != null) {
            channelName = extraChannelName
        }
    }

    /**
     * 定义一个广播接收器，接收下载完成和通知点击
     */
    inner class CompleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // 下载完成
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                AppLogger.debug("fetch download success", "下载完成")
            }
            // remove cancels the download if it is still running and deletes any downloaded file,
            // using the id that initVideo kept. downloadManager is non-null here because it is
            // assigned together with this receiver.
            if (DownloadManager.ACTION_NOTIFICATION_CLICKED == action) {
                // 移除下载任务
                downloadManager!!.remove(reference)
            }
        }
    }

    override fun onBackPressed() {
        // When the player reports that it handled the press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // releaseAllVideos is called on the JZVideoPlayer class, so leaving the screen stops
        // playback rather than letting it continue in the background.
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The navigation timer is started once in initView, so it ends with the screen.
        mTimer?.cancel()
    }

    /**
     * 获取视频缩略图
     * @param url 视频地址
     * @param width 指定输出视频缩略图的宽度
     * @param height 指定输出视频缩略图的高度
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private fun createVideoThumbnail(url: String, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The URL form of setDataSource with an empty header map lets network addresses be
                // read. Any RuntimeException from here to the frame read is swallowed, and the
                // method then returns null.
                retriever.setDataSource(url, hashMapOf())
            } else {
                retriever.setDataSource(url)
            }
            // frameAtTime returns a representative frame without a requested time position.
            bitmap = retriever.frameAtTime
        } catch (ex: RuntimeException) {
        } finally {
            try {
                // Runs in finally so the retriever is freed on both paths. Its own errors are
                // ignored, so the bitmap or null is still returned.
                retriever.release()
            } catch (ex: RuntimeException) {
            }
        }
        return bitmap
    }

}
