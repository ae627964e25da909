/*
 * Shows one camera's live video inside a fragment. inject reads the device id from the arguments
 * and registers for EventBus events. initView waits for the SDK to start, logs in, then fetches
 * and connects the camera, after which initPlayerView builds the player, a per-second time label
 * and a state delegate. The delegate's states and messages drive startLivePreview and
 * stopLivePreview, which share playerController and toggle the loading and error views. EventBus
 * events, onPause and onResume set the controller's volume, and onDestroy stops the timer, any
 * pending restart and the player.
 */
package com.android.icetech.base.voice.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.icetech.base.R
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.frame.BaseNoneVM
import app.device.DeviceHelper
import com.android.ellerix.base.ui.video.CLXPlayerView
import utils.dh.DHSDKUtils
import utils.dh.SDKInstance
import app.util.log.AppLogger
import com.android.icetech.base.utils.poll.PollingUtils
import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.pelderex.MediaPlayer.CMMFMediaPlayer
import com.v2.clsdk.dns.CLDNS
import com.v2.clsdk.model.CameraInfo
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerControllerInterface
import com.v2.clsdk.player.CLXPlayerDelegate
import com.v2.clsdk.player.CLXPlayerInterface
import com.v2.clsdk.player.CLXPlayerViewCallback
import com.v3.clsdk.protocol.CLStreamSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DHVideoFragment : BaseMVVMFragment<BaseNoneVM>() {
    private lateinit var playerView: CLXPlayerView

    private lateinit var loadingView: LinearLayout
    private lateinit var errorView: TextView
    private lateinit var playerTime: TextView
    /** This video's own per-second timer, which another video's or screen's stop leaves running. */
    private val polling = PollingUtils()

    /**
     * False on the first setup and set once message 14 arrives; initPlayerView calls switchVCODEC
     * only when it is true.
     */
    private var switchVcodec: Boolean = false
    /**
     * Null until initPlayerView takes it from the player view, so the safe calls in the lifecycle
     * and event handlers do nothing before then.
     */
    private var playerController: CLXPlayerController? = null
    /**
     * Holds the pending delayed restart so a newer restart message or onDestroy can cancel it.
     */
    private var restartJob: Job? = null

    /**
     * Taken from the player view each time startLivePreview runs.
     */
    private var streamSession: CLStreamSession? = null
    private var sectionServer: String? = null

    private val playbackType: CLXPlayerControllerInterface.PLAYBACK_TYPE =
        CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_NORMAL

    override fun onDestroy() {
        super.onDestroy()
        // Stops this video's per-second callback so it no longer writes to playerTime after the
        // fragment is destroyed.
        polling.stopPolling()
        // Cancelling first keeps a queued restart from starting the player again after
        // stopLivePreview has released it.
        restartJob?.cancel()
        stopLivePreview()
        // Pairs with the register call in inject.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    fun onEvent(eventMsg: BaseEventData) {
        // Other event types are ignored, and before the controller exists both handled types do
        // nothing.
        when (eventMsg.type) {
            "REFRESH_VIDEO_VOLUME" -> playerController?.setVolume(0f)
            "REFRESH_VIDEO_SET_VOLUME" -> playerController?.setVolume(1f)
        }
    }

    override fun onPause() {
        super.onPause()
        // Muted while paused and set back to 1 in onResume, so a hidden fragment's stream stays
        // silent.
        playerController?.setVolume(0f)
    }

    override fun onResume() {
        super.onResume()
        playerController?.setVolume(1f)
    }

    override val layoutId: Int
        get() {
            return R.layout.fragment_dh_video
        }

    /**
     * Empty until inject fills it; initCameraInfo shows the error view while it is still empty.
     */
    private var deviceId: String = ""

    @SuppressLint("UseRequireInsteadOfGet")
    override fun inject() {
        EventBus.getDefault().register(this)
        arguments?.let {
            // Calling toString on a missing value gives the text "null" rather than an empty
            // string.
            deviceId = it.getString(StuckVehicleManagerActivity.VIDEO_DEVICE_ID).toString()
            AppLogger.debug("fetch live deviceId", deviceId)
        }
    }

    override fun initView(view: View) {
        // The SDK is started with the Pro server environment before any login is attempted.
        SDKInstance.initSdkWithEnv(activity, CLDNS.ServerEnv.Pro)
        playerView = view.findViewById(R.id.clx_player)
        //关闭控制
        playerView.setTouchEnabled(false)

        loadingView = view.findViewById(R.id.player_loading)
        errorView = view.findViewById(R.id.tv_load_error)
        // The spinner keeps turning until the loading view is hidden.
        DeviceHelper.startRotateAnimation(view.findViewById(R.id.iv_loading))
        //时间
        playerTime = view.findViewById(R.id.player_current_time)
        // The login's session needs the SDK's router, which the SDK's start sets up on a thread of
        // its own: the login waits for that start.
        afterSdkStart(view) {
            // On success the camera lookup chain starts; on failure the spinner is replaced by the
            // error text.
            DHSDKUtils.getInstance().loginDH(object : DHSDKUtils.DHLoginListener {
                override fun onLoginSuccess(loginId: Int, errorMsg: String) {
                    initCameraInfo()
                }

                override fun onLoginFailure(errorCode: Int, errorMsg: String) {
                    loadingView.visibility = View.GONE
                    errorView.visibility = View.VISIBLE
                }
            })
        }
    }

    override fun viewClick(view: View) {
    }

    private fun afterSdkStart(view: View, action: () -> Unit) {
        // Checks again every 100 ms on the view's handler with no limit; a start that finishes
        // after 250 ms runs the action on the fourth check, at 300 ms.
        if (SDKInstance.started) action() else view.postDelayed({ afterSdkStart(view, action) }, 100)
    }

    override fun initListener() {
    }

    override fun vmAfterCreate() {
    }

    /* 获取设备信息 */
    private fun initCameraInfo() {
        // Without a device id there is nothing to fetch, so the error view is shown instead.
        if (ResourceUtils.isNotEmpty(deviceId)) {
            // Only the camera passed back in connectClx's callback is used to build the player,
            // not this fetched one.
            val cameraInfo: CameraInfo = DHSDKUtils.getInstance().fetchCameraInfo(deviceId)
            DHSDKUtils.getInstance()
                .connectClx(cameraInfo, object : DHSDKUtils.DHDeviceListListener {
                    override fun onDeviceListLoaded(newCamera: CameraInfo) {
                        initPlayerView(newCamera)
                    }
                })
        } else {
            errorView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        }
    }

    /** 开始预览 */
    private fun startLivePreview() {
        // The spinner stays until the delegate receives state 11, 8 or 9, or state 2 hides it.
        loadingView.visibility = View.VISIBLE
        //保存流会话
        streamSession = playerView.streamSession
        //开始播放
        playerController!!.start()
    }

    /** 停止预览 */
    private fun stopLivePreview() {
        // Does nothing when no controller exists yet, so onDestroy and state 2 can call it at any
        // point.
        if (playerController != null) {
            //不录制
            playerController!!.setMP4MuxHandle(0)
            //释放播放
            playerController!!.releasePlayer()
        }
    }

    /** 实例化播放器 */
    private fun initPlayerView(cameraInfo: CameraInfo) {
        playerView.setupDevice(
            cameraInfo.isFishEyeCamera, //是否是鱼眼镜头
            true,
            cameraInfo,
            true
        )
        //设置播放器回调
        playerView.setPlayerViewCallback(PlayerCallback())
        //得到播放控制器
        playerController = playerView.getPlayerController()

        //每秒刷新播放时间
        polling.startPolling(object : PollingUtils.PollingCallBack {

            override fun onPoll() {
                // Nothing is written to the label until the controller reports a time above 0.
                val curTimeSec = playerController?.currentTime!!
                if (curTimeSec > 0) {
                    // The timer calls from its own thread; the label is set on the main thread.
                    playerTime.post { playerTime.text = DateUtils.formatDateTime(playerController?.currentTime!!) }
                }
            }
        }, 1000)
        if (switchVcodec) {
            playerController?.switchVCODEC()
        }

        val playParams = longArrayOf(1, 0, 0)

        //开始播放前释放一下资源
        try {
            // Any earlier player is released before preparing again. A failure here is printed
            // and shows the error view, and the state delegate below is still attached.
            playerController?.releasePlayer()
            //开始播放
            playerController?.preparePlayer(
                sectionServer, playParams, playbackType, null
            )
            // Playback is started here, and startLivePreview starts it again whenever state 0 or
            // 11 arrives.
            playerController?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            loadingView.visibility = View.GONE
            errorView.visibility = View.VISIBLE
        }

        // Every branch below works on views that initView has already looked up.
        playerController?.setPlayerStateDelegate(object : CLXPlayerDelegate {
            override fun onPlayStateChanged(state: Int, subState: Int) {
                AppLogger.debug("fetch", "DH onPlayStateChanged" + state)
                when (state) {
                    // Releases the player and replaces both the spinner and the time label with a
                    // fixed failure message.
                    2 -> {
                        stopLivePreview()
                        errorView.visibility = View.VISIBLE
                        loadingView.visibility = View.GONE
                        playerTime.visibility = View.GONE
                        errorView.text = "视频播放失败"
                    }

                    // Both 0 and 11 call startLivePreview, which saves the session and starts the
                    // controller again.
                    0 -> {
                        startLivePreview()
                    }

                    11 -> {
                        // Hidden here, but startLivePreview shows the spinner again straight away.
                        loadingView.visibility = View.GONE
                        startLivePreview()
                    }

                    // States 7 and 8 only show or hide the spinner and leave playback alone.
                    7 -> loadingView.visibility = View.VISIBLE

                    8 -> loadingView.visibility = View.GONE

                    9 -> {
                        loadingView.visibility = View.GONE
                        // The camera's adjustment data is applied only when it is non-empty.
                        if (!TextUtils.isEmpty(cameraInfo.videoAdjustData)){
                            playerController!!.setDistortionParam(cameraInfo.videoAdjustData)
                        }
                    }
                }
            }

            override fun onPlayMessage(msg: Int, ext: Int) {
                AppLogger.debug("fetch", " DH onPlayMessage" + msg)
                when (msg) {
                    //停止预览，1秒后重新开始
                    14 -> {
                        // The flag stays set, so any later initPlayerView call switches before
                        // preparing.
                        switchVcodec = true
                        stopLivePreview()

                        // Cancelling a restart that is still pending leaves one restart per burst:
                        // messages at 0 s and 0.5 s give a single start at 1.5 s.
                        restartJob?.cancel()
                        // Runs on the main dispatcher because startLivePreview changes views.
                        restartJob = GlobalScope.launch(Dispatchers.Main) {
                            delay(1000)
                            startLivePreview()
                        }

                    }
                }
            }

            // Left empty; the delegate needs these methods but the fragment does not use their
            // data.
            override fun onPlayerDataCollection(
                clxpmp: CMMFMediaPlayer?, videocodec: String?, audioCodec: String?
            ) {
            }

            override fun onPlayerVideoSize(mAdapterInterface: CLXPlayerInterface?, w: Int, h: Int) {
            }
        })
    }

    /**
     * Each method returns a constant, so the player view gets the same answers for the whole life
     * of the fragment.
     */
    private class PlayerCallback : CLXPlayerViewCallback {
        override fun enableRetry(): Boolean {
            return true
        }

        override fun getNextTimeList(): LongArray {
            return longArrayOf()
        }

        override fun isPlaySdCard(): Boolean {
            return true
        }

        override fun getRecordingHandler(): Long {
            return 0
        }

        override fun getRetryTime(): Int {
            return -1
        }
    }
}
