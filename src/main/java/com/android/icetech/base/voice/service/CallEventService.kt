/*
 * Runs as a started foreground service that registers a SIP seat with the YunEasy SDK, listens for
 * call and registration events, and republishes call states as BaseEventData on EventBus while
 * keeping ParkInfoManager.eventType in step. onStartCommand registers when the SDK is initialized,
 * and monitorCallState attaches the SDK listener a second later. Incoming calls go through
 * CallEventServiceHelper, whose callbacks parse JSON and open CallResultActivity. While call
 * streams run, a one-second Timer and the main-thread handler post a clock tick built from the
 * shared sequence counter, and resetTimer stops and rewinds it. A CALL_EVENT_STOP event stops the
 * service, and onDestroy tears down the timer, the keep-alive service, the call and the SDK.
 */
package com.android.icetech.base.voice.service

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import com.android.icetech.base.R
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import app.ui.activity.DeviceInfo
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.android.icetech.base.alive.service.KeepAlivePlayMusicService
import com.android.icetech.base.voice.CallResultActivity
import com.android.icetech.base.voice.entry.response.FetchDeviceInfoResponseDTO
import com.android.icetech.base.voice.entry.response.FetchParkInfoResponseDTO
import com.android.icetech.base.voice.service.helper.CallEventServiceHelper
import com.android.icetech.base.voice.sdk.YunEasySDKUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midevel.sdk.YeCallState
import midevel.sdk.MidevelService
import midevel.sdk.YeRegistrationState
import java.util.Timer
import java.util.TimerTask

/**
 * Implements the helper listener so that device and park lookups started for an incoming call
 * report back here.
 */
class CallEventService : MidevelService(), CallEventServiceHelper.CallEventServiceHelperListener {
    /**
     * Both fields are replaced on every tick and nulled by resetTimer, because a cancelled Timer
     * cannot schedule again.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    /**
     * Built with the no-argument constructor while the service is created on the main thread, so
     * messages from the Timer thread are handled on the main looper.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each EVENT_STOP_WHAT re-arms the one-shot timer and posts the current count before
            // incrementing it: StreamsRunning at 0 s gives a tick of 1 at about 1 s, 2 at about 2
            // s, and so on until resetTimer sets sequence back to 1.
            when (msg.what) {
                EVENT_STOP_WHAT -> {
                    startTimer()
                    EventBus.getDefault()
                        .post(BaseEventData(DateUtils.formatClock(sequence++), 0, true))
                }
            }
        }
    }

    /**
     * Counts qualifying registration failures; it is only incremented here, so at most three
     * retries are scheduled while this value lasts.
     */
    var registerCount = 0

    /**
     * Registers only when a seat number is stored, using the stored password or DEFAULT_PASSWORD
     * when that is empty.
     */
    private fun startRegisterSip() {
        if (ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().getSeatNumber())) {
            YunEasySDKUtils.getInstance()
                .registerSip(
                    SERVER_ADDRESS, ParkInfoManager.getInstance().getSeatNumber(),
                    if (ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().password))
                        ParkInfoManager.getInstance().password
                    else DEFAULT_PASSWORD
                )
        }
        AppLogger.debug("fetch start register yun easy", "register success")
        // Monitoring is attached one second later whether or not registration was attempted,
        // including when the seat number is empty.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            monitorCallState()
        }

    }

    /**
     * Reuses an existing Timer but always makes a new one-shot task, so each call yields exactly
     * one message one second later.
     */
    private fun startTimer() {
        if (timer == null) {
            timer = Timer()
        }
        timerTask = object : TimerTask() {
            override fun run() {
                handler.sendEmptyMessage(EVENT_STOP_WHAT)
            }
        }
        timer?.schedule(timerTask, 1000)
    }

    override fun onCreate() {
        super.onCreate()
        // The service is started, not bound, so it registers for EventBus here; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    /**
     * Binding returns a bare Binder with no methods; clients get nothing to call, and the service
     * is driven by start commands and EventBus.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return Binder()
    }

    /**
     * The timer is reset first so no tick is posted during teardown, and the call is terminated
     * before the SDK is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        resetTimer()
        stopService(Intent(this, KeepAlivePlayMusicService::class.java))
        stopForeground(true)
        YunEasySDKUtils.getInstance().terminateCall()
        YunEasySDKUtils.getInstance().destroySdk()
        onEvent(BaseEventData("", 0, false))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread; only the CALL_EVENT_STOP type stops the service, and every other
     * type is ignored.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            ACTION_CALL_EVENT_STOP -> stopSelf()
        }
    }

    @SuppressLint("PrivateResource")
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        AppLogger.debug("fetch open call event service", "service start success")
        // Registration is skipped if the SDK is not initialized, and in that case monitorCallState
        // is never reached from this path.
        if (YunEasySDKUtils.getInstance().isSdkInitialized) {
            startRegisterSip()
        }
        // The notification is built fresh each start, and the keep-alive music service is started
        // after it on every start command.
        startForeground(0, createNotification())
        // The music keeps the app alive with the screen off; its receiver restarts this service.
        startService(Intent(this, KeepAlivePlayMusicService::class.java))
        return super.onStartCommand(intent, flags, startId)
    }

    @SuppressLint("PrivateResource")
    private fun createNotification(): Notification {
        val builder = Notification.Builder(applicationContext)
        builder.setLargeIcon(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.notify_panel_notification_icon_bg
            )
        )
            .setContentTitle("")
            .setSmallIcon(R.drawable.notify_panel_notification_icon_bg)
            .setContentText("")
            .setWhen(System.currentTimeMillis())
        val notification = builder.build()
        notification.defaults = Notification.DEFAULT_SOUND
        return notification
    }

    /**
     * Sets the codec before adding the listener, so calls that arrive after this use the
     * configured codec.
     */
    private fun monitorCallState() {
        YunEasySDKUtils.getInstance().setVoiceCodec()

        YunEasySDKUtils.getInstance()
            .addListener(object : YunEasySDKUtils.MonitorCallListener {
                // An 11-character id is passed to dialNumber and anything else to answerCall; a
                // null id skips both but still runs answerCallWithKeys and the report.
                override fun onIncomingCallback(incomingSip: String?) {
                    CallEventServiceHelper.init(application)
                    if (incomingSip != null) {
                        if (incomingSip.length == 11) {
                            CallEventServiceHelper.dialNumber(incomingSip, this@CallEventService)
                        } else {
                            CallEventServiceHelper.answerCall(incomingSip, this@CallEventService)
                        }
                    }
                    AppLogger.debug("fetch answer yun easy", "answer source =$incomingSip")
                    // Marks the call as unanswered until onCallStateChanged sets a later state
                    // such as EVENT_TYPE_ANSWER_CALL.
                    ParkInfoManager.getInstance().eventType = "EVENT_TYPE_CALL_NOT_ANSWER"
                    CallEventServiceHelper.answerCallWithKeys(
                        ParkInfoManager.getInstance().keyOne.toString(),
                        ParkInfoManager.getInstance().keyTwo.toString(),
                        this@CallEventService
                    )
                    ReportManager.put(
                        SelectPageReportEnum.create(
                            "SELECT_ANSWER_CALL",
                            ParkInfoManager.getInstance().keyOne.toString()
                        )
                    )
                }

                override fun onRegistrationStateChanged(
                    registerSip: String?,
                    state: YeRegistrationState?,
                    message: String?
                ) {
                    if (state == YeRegistrationState.Failed) {
                        // The toast and retry happen only with a non-empty seat number and
                        // registerType "3"; other failures are only logged.
                        if (ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().getSeatNumber()) && ParkInfoManager.getInstance().registerType == "3") {
                            ToastUtils.showToast(
                                DeviceInfo.appContext, ResourceUtils.getString(
                                    DeviceInfo.appContext, R.string.error_call_register
                                )
                            )
                            // The SDK is taken offline on every qualifying failure; on failures 1
                            // to 3 a retry is scheduled, and on the fourth and later none is
                            // scheduled.
                            registerCount++
                            YunEasySDKUtils.getInstance().goOffline()
                            if (registerCount <= 3) {
                                GlobalScope.launch(Dispatchers.Main) {
                                    delay(1000)
                                    // The retry re-initialises the SDK first and registers again
                                    // only if it is initialised and still unregistered, which
                                    // avoids a duplicate registration.
                                    YunEasySDKUtils.getInstance().init(this@CallEventService)
                                    if (YunEasySDKUtils.getInstance().isSdkInitialized && !YunEasySDKUtils.getInstance().isRegistered) {
                                        startRegisterSip()
                                    }
                                }
                            }
                        }
                        AppLogger.debug(
                            "fetch yun easy register status",
                            "message:$message--state:$state"
                        )
                    }
                }

                override fun onDTMFReceived(dtmfNum: String?) {
                    if (dtmfNum != null) {
                        AppLogger.debug("fetch yun easy number", "number key receive：$dtmfNum")
                    }
                }

                override fun onCallStateChanged(
                    callId: String?,
                    state: YeCallState?,
                    message: String?,
                    sip: String?,
                    duration: Int,
                    videoEnabled: Boolean
                ) {
                    // Only StreamsRunning starts the timer; every other state, including the else
                    // branch, resets it, so the clock counts only while media flows.
                    when (state) {
                        YeCallState.StreamsRunning -> {
                            startTimer()
                            EventBus.getDefault()
                                .post(BaseEventData("EVENT_TYPE_ANSWER_CALL", 0, true))
                            ParkInfoManager.getInstance().eventType = "EVENT_TYPE_ANSWER_CALL"
                        }
                        YeCallState.Released -> {
                            resetTimer()
                            EventBus.getDefault().post(BaseEventData("EVENT_TYPE_HANG_UP", 0, true))
                            ParkInfoManager.getInstance().eventType = "EVENT_TYPE_HANG_UP"
                        }
                        YeCallState.Error -> {
                            resetTimer()
                            EventBus.getDefault()
                                .post(BaseEventData("EVENT_TYPE_TO_CALL_ERROR", 0, true))
                            ParkInfoManager.getInstance().eventType = "EVENT_TYPE_TO_CALL_ERROR"
                        }
                        // OutgoingProgress and OutgoingEarlyMedia both post and store
                        // EVENT_TYPE_TO_CALL, so subscribers cannot tell them apart.
                        YeCallState.OutgoingProgress -> {
                            resetTimer()
                            EventBus.getDefault()
                                .post(BaseEventData("EVENT_TYPE_TO_CALL", 0, true))
                            ParkInfoManager.getInstance().eventType = "EVENT_TYPE_TO_CALL"
                        }
                        YeCallState.OutgoingEarlyMedia -> {
                            resetTimer()
                            EventBus.getDefault()
                                .post(BaseEventData("EVENT_TYPE_TO_CALL", 0, true))
                            ParkInfoManager.getInstance().eventType = "EVENT_TYPE_TO_CALL"
                        }
                        else -> {
                            resetTimer()
                        }
                    }
                    AppLogger.debug("fetch yun easy call result", "state = $state")
                }

                // Call statistics are received and dropped.
                override fun onCallInfo(
                    decoder: String?,
                    uploadBandWidth: String?,
                    downloadBandWidth: String?,
                    sentLostRate: String?,
                    receivedLostRate: String?,
                    sentResolution: String?,
                    receivedResolution: String?,
                    sentFps: String?,
                    receivedFps: String?
                ) {
                }
            })
    }

    /**
     * Removing pending messages as well as cancelling the task stops a tick that was already
     * queued on the handler from re-arming the timer.
     */
    private fun resetTimer() {
        handler.removeMessages(EVENT_STOP_WHAT)
        timer?.cancel()
        timerTask?.cancel()
        sequence = 1
        timer = null
        timerTask = null
    }

    /**
     * The response body is parsed into FetchDeviceInfoResponseDTO; if Gson yields null the call is
     * ended, and if only the data field is null nothing happens.
     */
    override fun fetchDeviceInfoSuccess(data: String) {
        val deviceInfo =
            Gson().fromJson(data, FetchDeviceInfoResponseDTO::class.java)
        if (deviceInfo == null) {
            YunEasySDKUtils.getInstance().terminateCall()
            return
        }
        deviceInfo.data?.let {
            val intent = Intent(
                this@CallEventService,
                CallResultActivity::class.java
            )
            val bundle = Bundle()
            bundle.putSerializable(CallResultActivity.CALL_DEVICE_INFO_BUNDLE, it)
            intent.putExtras(bundle)
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun fetchDeviceInfoError(error: String) {
        ToastUtils.showToast(this@CallEventService, error)
    }

    /**
     * Mirrors fetchDeviceInfoSuccess but passes the park data under CALL_PARK_INFO_BUNDLE, so
     * CallResultActivity tells the two cases apart by bundle key.
     */
    override fun fetchParkInfoSuccess(data: String) {
        val parkInfo =
            Gson().fromJson(data, FetchParkInfoResponseDTO::class.java)
        if (parkInfo == null) {
            YunEasySDKUtils.getInstance().terminateCall()
            return
        }
        parkInfo.data?.let {
            val intent = Intent(
                this@CallEventService,
                CallResultActivity::class.java
            )
            val bundle = Bundle()
            bundle.putSerializable(CallResultActivity.CALL_PARK_INFO_BUNDLE, it)
            intent.putExtras(bundle)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }


    companion object {
        const val SERVER_ADDRESS = "203.0.113.10:5070"

        const val DEFAULT_PASSWORD = "<default-sip-password>"

        /**
         * Message id shared by the Timer task, the handler and removeMessages in resetTimer.
         */
        const val EVENT_STOP_WHAT: Int = 0x01

        /**
         * Stored in the companion object, so the count is shared by all instances and outlives a
         * single service instance until resetTimer sets it back to 1.
         */
        private var sequence: Int = 1

        /**
         * 停止所有事件
         */
        const val ACTION_CALL_EVENT_STOP = "CALL_EVENT_STOP"
    }
}
