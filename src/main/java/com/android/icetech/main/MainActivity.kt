/*
 * Runs the three-tab home screen over a pager that cannot be swiped, and wires the app's startup
 * network results to popups, navigation and background services. initView binds the views, builds
 * the pager, registers the plate scanner, starts the report and news services and hands
 * FirstLoginInitListener to LocalDataSaver for the daily file cleanup. vmAfterCreate fires the
 * user, notification and app-info requests through MainVM and subscribes to every result LiveData;
 * each result arrives as a JSON string that Gson parses here. A push deep link read by
 * handleIntent fills the call-number and park fields. That starts a chain: VIP status, then the
 * authorised-user check, then device info, whose observer picks a voice call, a phone call or a
 * direct jump to the stuck-vehicle screen. Overlay-permission prompts loop through settings
 * screens under request codes 127 and 128, and a second back press within 2000 ms tears down the
 * call SDK and ends the process.
 */
package com.android.icetech.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.os.MessageQueue
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseFeatureActivity
import com.android.icetech.base.permission.PermissionModule
import d.c.a.b.r.battery.BatteryUtils
import app.ui.activity.DeviceInfo
import file.delete.FileDeleteScheduler
import com.android.icetech.base.utils.first.IsFirstLoginListener
import com.android.icetech.base.utils.first.NotificationHelper
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.icetech.base.utils.scan.PlateScanResultUtils
import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.android.icetech.base.voice.entry.response.FetchDeviceInfoResponseDTO
import com.android.icetech.base.voice.sdk.YunEasySDKUtils
import app.picker.RemindPopUpWindow
import com.android.icetech.main.entry.response.FetchNotificationResponseDTO
import com.google.gson.Gson
import java.io.File
import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventDoubleStringDTO
import com.android.icetech.base.event.EventEightStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.notification.service.NewsNotificationService
import app.common.permission.PermissionConstants
import app.common.permission.PermissionHelper
import com.android.icetech.base.push.entry.XGPushEnum
import com.android.icetech.base.push.utils.PushUtils
import com.android.ellerix.base.report.service.HandlerReportService
import app.picker.PermissionPopUpWindow
import com.android.icetech.base.ui.pop.entry.enum_.MembershipStateScreenEnum
import com.android.icetech.base.ui.viewpager.noscroll.NoScrollViewPager
import app.startup.AppCleaner
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.base.utils.storage.LocalDataSaver
import app.version.VersionChecker
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.base.voice.service.CallEventService
import com.android.icetech.base.voice.service.FloatingWindowService
import app.main.adapter.AisleTabAdapter
import com.android.icetech.main.entry.response.ErrorDataResponseDTO
import com.android.icetech.main.entry.response.FetchAppInfoResponseDTO
import com.android.icetech.main.entry.response.FetchAuthUserResponseDTO
import com.android.icetech.main.entry.response.FetchCurrentUserResponseDTO
import com.android.icetech.main.entry.response.FetchSingleParkResponseDTO
import com.android.icetech.main.entry.response.UpdateVersionResponseDTO
import com.android.icetech.main.fragment.aislerelease.EntranceFragment
import com.android.icetech.main.fragment.aislerelease.ExitFragment
import app.ui.popup.upgrade.VersionUpgradePopUpWindow
import com.android.icetech.main.viewmodel.MainVM
import org.greenrobot.eventbus.EventBus
import kotlin.system.exitProcess
import org.json.JSONObject

/**
 * Registered with ARouter under this path so other modules can open it by route; the activity is
 * its own RadioGroup listener so tab clicks drive the pager.
 */
@Route(path = "/main/mainActivity")
class MainActivity : BaseMVVMActivity<MainVM>(), RadioGroup.OnCheckedChangeListener {


    /**
     * Passed to setGlobalScopeThread by initScanPlateSDK, so startAuthorization runs on the main
     * thread 1000 ms after registerAuthorization instead of in the same call.
     */
    class ResetCameraCallback : BaseFeatureActivity.MainThreadListener {
        override fun onMainThread() {
            PlateScanResultUtils.startAuthorization()
        }
    }

    /**
     * Single-button listener handed to the authorised-user popups; it takes no action of its own,
     * so pressing the button triggers only what RemindPopUpWindow itself does.
     */
    class EmptyDialogCallbackOne : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {
        }
    }

    /**
     * Same no-op listener as EmptyDialogCallbackOne, used by the popup for a seat number that is
     * not in the authorised list.
     */
    class EmptyDialogCallbackTwo : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {
        }
    }

    /**
     * No-op listener for the popup shown when more than three authorised users come back.
     */
    class EmptyDialogCallbackThree : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {
        }
    }

    /**
     * No-op listener for the popup shown when the authorised-user list is null or empty.
     */
    class EmptyDialogCallbackFour : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {
        }
    }


    /**
     * Permission outcome handler holding the activity. When permission is granted it follows the
     * same steps as the PermissionHelper callback in vmAfterCreate: battery-optimisation
     * exemption, version request, then a delayed overlay and notification check. A denial does
     * nothing.
     */
    class VmAfterCreatePermissionListener constructor(private val activity: MainActivity) : PermissionModule.OnPermissionListener {
        @SuppressLint("NewApi")
        override fun onPermissionGranted() {
            // The exemption request is made only when the app is not already exempt, so the system
            // prompt does not reappear once it has been granted.
            if (!BatteryUtils.isIgnoringBatteryOptimizations2(activity)) {
                BatteryUtils.requestIgnoreBatteryOptimizations(activity)
            }

            // The version result arrives on fetchVersionSuccess, whose observer in vmAfterCreate
            // decides between the forced and the optional upgrade popup.
            activity.mViewModel.requestVersion()

            // Postpones the overlay and notification prompts by 1000 ms and runs them on the main
            // thread, because both create popup windows anchored to linRootView.
            activity.setGlobalScopeThread(1000, object : BaseFeatureActivity.MainThreadListener {
                override fun onMainThread() {
                    activity.checkOverlayPermission()


                    /* 如果没有授权通知权限，每次提示 */
                    if (!PushUtils.isNotificationEnabled(activity)) {
                        // Non-focusable reminder with a default left button and a right button
                        // that opens the system notification settings; it is built only while
                        // notifications are off, so it comes back on every pass until the user
                        // enables them.
                        RemindPopUpWindow(activity, activity.linRootView).initView()
                                .setFocusable(false)
                                .setRemindMsg("定向推送")
                                .setContentMsg("打开通知权限，可以随时监测道闸状态哦~")
                                .setDefaultLeftClick()
                                .setRightBtnMsg("去设置")
                                .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                    override fun onClick() {
                                        PushUtils.openNotificationSettings(activity)
                                    }
                                }).show()
                    }

                }
            })
        }

        override fun onPermissionDenied() {

        }
    }

    /**
     * Button handler for the password-policy popup from onWindowFocusChanged; it opens the
     * password-update route with the stored user name under the USER_INFO_USER_NAME extra.
     */
    class OpenUpdatePasswordCallback : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {
            ARouter.getInstance().build("/mine/updatePasswordActivity").withString("USER_INFO_USER_NAME", ParkInfoManager.getInstance().getUserName()).navigation()
        }
    }

    /**
     * On dialog dismissal it asks for storage, phone-state, audio and call permissions with
     * REQUEST_CODE_PERMISSION and a null listener; camera is not in this list, unlike the
     * six-entry list in vmAfterCreate.
     */
    class RequestPermissionsOnDismissListener constructor(private val activity: MainActivity) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            PermissionModule.requestPermissions(activity, PermissionConstants.REQUEST_CODE_PERMISSION, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE), null)
        }
    }

    /**
     * Right-button handler that sends the user to the system notification settings for this app.
     */
    class RefreshFooterCallback constructor(private val activity: MainActivity) : RemindPopUpWindow.OnRightClickListener {
        override fun onClick() {
            PushUtils.openNotificationSettings(activity)
        }
    }

    /**
     * Same body as DeleteBinModelCallback: when the Download/iceData folder exists under external
     * storage, it schedules deletion of its .bin files through FileDeleteScheduler and logs it; a
     * missing folder is skipped without logging.
     */
    class DeletePlateModelFilesCallback : BaseFeatureActivity.MainThreadListener {
        override fun onMainThread() {
            val file = File(Environment.getExternalStorageDirectory().toString() + "/Download/iceData/")
            if (file.exists()) {
                FileDeleteScheduler.scheduleDelete(file.absolutePath, false, ".bin")
                AppLogger.debug("fetch", "删除车牌识别算法模型文件")
            }
        }
    }

    /**
     * Run by onRequestPermissionsResult once both storage permissions are held, so the
     * external-storage folder check and the deletion happen only with access granted.
     */
    class DeleteBinModelCallback : BaseFeatureActivity.MainThreadListener {
        override fun onMainThread() {
            val file = File(Environment.getExternalStorageDirectory().toString() + "/Download/iceData/")
            if (file.exists()) {
                FileDeleteScheduler.scheduleDelete(file.absolutePath, false, ".bin")
                AppLogger.debug("fetch", "删除车牌识别算法模型文件")
            }
        }
    }

    /**
     * Callback given to LocalDataSaver.saveLocalData. The first-login path may queue a one-off
     * cleanup of local plate pictures and model files. The other path only stamps the current time
     * as the last login date.
     */
    class FirstLoginInitListener : LocalDataSaver.FirstLoginInitListener {
        override fun firstLoginListener() {
            val createTime = ParkInfoManager.getInstance().getLastLoginDate()
            val updateTime = System.currentTimeMillis().toString()
            // Both timestamps are millisecond strings divided by 1000 and formatted as yyyyMMdd,
            // so only the calendar day counts. For example, a last login at 23:59 and a launch at
            // 00:01 the next day differ by one day and trigger cleanup, while two launches on the
            // same day never do. A null stored date skips the check, and the date is not refreshed
            // on this path unless the cleanup runs.
            if (createTime != null && DateUtils.daysBetween(DateUtils.formatTimestamp("yyyyMMdd", createTime.toLong() / 1000), DateUtils.formatTimestamp("yyyyMMdd", updateTime.toLong() / 1000)) > 0) {
                // The handler goes on the calling thread's message queue and runs only when that
                // queue has no pending messages, which keeps the file scans off the startup work;
                // the same shared instance is added every time.
                Looper.myQueue().addIdleHandler(CleanLocalFilesIdleHandler.instance)
            }
        }

        override fun noFirstLoginListener() {
            ParkInfoManager.getInstance().setLastLoginDate(System.currentTimeMillis().toString())
        }

        override fun loginDone() {
        }

        /**
         * Idle handler with a private constructor, reachable only through the companion's single
         * instance.
         */
        class CleanLocalFilesIdleHandler private constructor() : MessageQueue.IdleHandler {

            /**
             * Schedules .jpg deletion under DCIM/PlatePic and .bin deletion under
             * Download/iceData, checking for each folder first. It then stamps now as the last
             * login date, so the next day comparison starts from today.
             */
            override fun queueIdle(): Boolean {

                val plateDir = File(Environment.getExternalStorageDirectory().toString() + "/DCIM/PlatePic/")
                if (plateDir.exists()) {
                    FileDeleteScheduler.scheduleDelete(plateDir.absolutePath, false, ".jpg")
                    AppLogger.debug("fetch", "delete all local picture")
                }

                val modelDir = File(Environment.getExternalStorageDirectory().toString() + "/Download/iceData/")
                if (modelDir.exists()) {
                    FileDeleteScheduler.scheduleDelete(modelDir.absolutePath, false, ".bin")
                    AppLogger.debug("fetch", "delete local bin model ")
                }

                // 更新最后一次登陆时间
                ParkInfoManager.getInstance().setLastLoginDate(System.currentTimeMillis().toString())

                // Returning false tells MessageQueue to remove this handler after this run, so the
                // cleanup happens once per registration rather than on every idle moment.
                return false
            }

            companion object {
                val instance = CleanLocalFilesIdleHandler()
            }
        }
    }


    /**
     * Observer of fetchNotificationSuccess. It hides the loading dialog, parses the JSON and joins
     * the content lines. If nextShow is set it shows the popup at once; otherwise it leaves the
     * choice to NotificationHelper under the "showNotification" key. A null string or null data
     * only hides the loading dialog.
     */
    class NotificationObserver constructor(val activity: MainActivity) : Observer<String> {

        override fun onChanged(s: String?) {
            activity.hideLoading()
            s?.let {
                val fetchNotificationResVO = Gson().fromJson(s, FetchNotificationResponseDTO::class.java)
                val data = fetchNotificationResVO.data

                if (data != null) {
                    val builderCont = StringBuilder()
                    // Each entry gets "\r\n" appended, so content ["a", "b"] becomes "a\r\nb\r\n",
                    // with a trailing line break after the last line.
                    for (i in 0 until data.content!!.size) {
                        builderCont.append(data.content!![i]).append("\r\n")
                    }
                    // Stored on the activity rather than kept locally because
                    // NotificationShowListener reads it later through observer.activity when its
                    // callback fires.
                    activity.notificationContent = builderCont.toString()
                    if (data.nextShow) {
                        RemindPopUpWindow(activity, activity.linRootView).initView()
                                .setFocusable(true)
                                .setRemindMsg(data.title.toString())
                                .setContentMsg(activity.notificationContent)
                                .showSingleBtn(true)
                                .setSingleBtnContent(data.buttonName)
                                .setSingleOnClickListener(SmsServiceClickCallback(data))
                                .show()
                    } else {
                        // With nextShow false the popup appears only if NotificationHelper calls
                        // noFirstLoginListener; its firstLoginListener path shows nothing.
                        NotificationHelper.show(activity, "showNotification", NotificationShowListener(data, this))
                    }
                }
            }

        }

        /**
         * Button handler for the notification popup; it opens the SMS service description screen
         * only when buttonUrl is exactly "notification_sms", and any other or empty value leaves
         * the click with no effect.
         */
        class SmsServiceClickCallback constructor(private val bean:FetchNotificationResponseDTO.DataBean ): RemindPopUpWindow.OnSingleClickListener {
            override fun onClick() {
                if (ResourceUtils.isNotEmpty(bean.buttonUrl) && bean.buttonUrl == "notification_sms") {
                    ARouter.getInstance().build("/parking/sMSServiceDescActivity").navigation()
                }
            }

        }

        /**
         * Deferred display of the notification popup: it builds the same popup as the nextShow
         * branch from the stored bean and the activity's notificationContent, with an inline click
         * handler that applies the same "notification_sms" rule.
         */
        class NotificationShowListener constructor(private val bean:FetchNotificationResponseDTO.DataBean, val observer:NotificationObserver):IsFirstLoginListener{
            override fun firstLoginListener() {
            }

            override fun noFirstLoginListener() {
                RemindPopUpWindow(observer.activity, observer.activity.linRootView).initView()
                        .setFocusable(true)
                        .setRemindMsg(bean.title.toString())
                        .setContentMsg(observer.activity.notificationContent)
                        .showSingleBtn(true)
                        .setSingleBtnContent(bean.buttonName)
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onClick() {
                                if (ResourceUtils.isNotEmpty(bean.buttonUrl) && bean.buttonUrl == "notification_sms") {
                                    ARouter.getInstance().build("/parking/sMSServiceDescActivity").navigation()
                                }
                            }
                        }).show()

            }
        }
    }


    /**
     * Confirm handler of the voice-call popup. When callPhoneSn is set it places a call through
     * YunEasySDKUtils, makes sure the speaker is on and requests the equity count for the bean's
     * park code and the stored user name; otherwise it shows the unsupported-device toast. Both
     * paths then open the stuck-vehicle screen.
     */
    class VoiceCallConfirmCallback constructor(private val bean:FetchDeviceInfoResponseDTO.DataBean, val observer:DeviceInfoObserver) : RemindPopUpWindow.OnRightClickListener {
        override fun onClick() {
            if (ResourceUtils.isNotEmpty(observer.activity.callPhoneSn)) {
                YunEasySDKUtils.getInstance().makeCall(observer.activity.callPhoneSn)
                // toggleSpeaker flips the current state, so it is called only when the speaker is
                // off; calling it unconditionally would switch an active speaker off.
                if (!YunEasySDKUtils.getInstance().isSpeakerEnabled()) {
                    YunEasySDKUtils.getInstance().toggleSpeaker()
                }
                observer.activity.mViewModel.requestCountEquities(bean.parkCode.toString(), ParkInfoManager.getInstance().getUserName().toString())
            } else {
                ToastUtils.showToast(observer.activity, ResourceUtils.getString(observer.activity, R.string.str_device_no_support))
            }
            observer.activity.openStuckVehicleManagerActivity(bean)
        }

    }

    /**
     * Confirm handler of the phone-call popup: it dials the phoneNumber taken from the push data,
     * then opens the stuck-vehicle screen for the same device bean.
     */
    class VoicePhoneCallConfirmCallback constructor(private val bean:FetchDeviceInfoResponseDTO.DataBean, val observer:DeviceInfoObserver) : RemindPopUpWindow.OnRightClickListener {
        override fun onClick() {
            DeviceInfo.dialPhone(observer.activity, observer.activity.phoneNumber)
            observer.activity.openStuckVehicleManagerActivity(bean)
        }

    }

    /**
     * Observer of fetchDeviceInfoSuccess. Both call popups need a stored device number and a
     * device type equal to "3". A non-empty callPhoneSn wins over phoneNumber; any other case goes
     * straight to the stuck-vehicle screen. Example: callPhoneSn empty, phoneNumber set and type
     * "3" gives the phone popup, while type "2" navigates directly whatever numbers are set.
     */
    class DeviceInfoObserver constructor(val activity: MainActivity) : Observer<String> {


        override fun onChanged(s: String?) {
            // Gson returns null for a null input string, which is why the result is read with a
            // safe call; null data skips all three branches.
            val deviceInfoVO = Gson().fromJson(s, FetchDeviceInfoResponseDTO::class.java)
            val data = deviceInfoVO?.data
            if (data != null) {
                if (ResourceUtils.isNotEmpty(activity.callPhoneSn) && ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().getDeviceNo()) && ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().getDeviceType()) && ParkInfoManager.getInstance().getDeviceType() == "3") {
                    RemindPopUpWindow(activity, activity.linRootView).initView()
                            .setFocusable(true)
                            .setRemindMsg(ResourceUtils.getString(activity, R.string.str_voice_call))
                            .setContentMsg(ResourceUtils.getString(activity, R.string.str_is_sure_voice_call))
                            .setDefaultLeftClick()
                            .setRightOnClickListener(VoiceCallConfirmCallback(data, this))
                            .show()

                } else if (ResourceUtils.isNotEmpty(activity.phoneNumber) && ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().getDeviceNo()) && ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().getDeviceType()) && ParkInfoManager.getInstance().getDeviceType() == "3") {
                    RemindPopUpWindow(activity, activity.linRootView).initView()
                            .setFocusable(true)
                            .setRemindMsg(ResourceUtils.getString(activity, R.string.str_voice_call))
                            .setContentMsg(ResourceUtils.getFormattedString(activity, R.string.str_is_sure_voice_call_phone, activity.phoneNumber))
                            .setDefaultLeftClick()
                            .setRightOnClickListener(VoicePhoneCallConfirmCallback(data, this))
                            .show()

                } else {
                    activity.openStuckVehicleManagerActivity(data)
                }
            }

        }
    }


    /**
     * The lateinit views below are bound in initView by findViewById; reading any of them earlier,
     * for instance building a popup on linRootView, throws UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: NoScrollViewPager
    private lateinit var rgHome: RadioGroup
    private lateinit var rbReleaseManager: RadioButton
    private lateinit var rbParkingManager: RadioButton
    private lateinit var rbMine: RadioButton
    private lateinit var linRootView: LinearLayout
    /**
     * Time of the last back press that did not exit; it starts at 0, so the first press is always
     * more than 2000 ms away and only shows the toast.
     */
    private var firstTime: Long = 0L
    /**
     * Latest parsed current-user response; it is written only by the fetchCurrentUserSuccess
     * observer.
     */
    private var currentUserResult: FetchCurrentUserResponseDTO? = null
    /**
     * Latest parsed VIP-status response; its data.status chooses between the trial, the auth-user
     * check and the renewal route.
     */
    private var singleParkResult: FetchSingleParkResponseDTO? = null
    /**
     * Download location from the version response, kept in a field because the download and
     * browser callbacks of the upgrade popup run after the observer has returned.
     */
    private var apkPath: String = ""
    /**
     * Call number taken from the yuneasyNumber key of the push payload; when it is non-empty the
     * device-info observer offers an in-app voice call and the stuck-vehicle screen gets
     * IS_SUPPORT_CALL true.
     */
    private var callPhoneSn =""
    /**
     * Phone number from the push payload, used only when callPhoneSn is empty.
     */
    private var phoneNumber =""
    /**
     * Park code from the push payload, sent with the VIP and auth-user requests and passed to the
     * membership routes; like the fields near it, it keeps its old value when a later payload
     * lacks the key.
     */
    private var parkCode =""
    /**
     * Device serial from the push payload; the auth-user observer requests device info only when
     * it is non-empty.
     */
    private var serialNumber =""
    private var parkName =""
    /**
     * Joined notification text shared between NotificationObserver and NotificationShowListener.
     */
    private var notificationContent = ""

    /**
     * The three requests are sent before the observers below are attached; LiveData replays its
     * latest value to an observer when it becomes active, so a response that lands first is still
     * delivered.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun vmAfterCreate() {
        val accessToken = ParkInfoManager.getInstance().getAccessToken()
        // Only logs whether a token exists, never the token value itself.
        AppLogger.debug("fetch accessToken", "------" + if (accessToken.isNullOrEmpty()) "empty" else "present")
        mViewModel.requestCurrentUser()
        mViewModel.requestNotification()
        mViewModel.requestAppInfo()
        // 请求app升级信息
        mViewModel.fetchAppInfoSuccess.observe(this, Observer {
            hideLoading()
            it?.let { result ->
                val appInfo = Gson().fromJson(result, FetchAppInfoResponseDTO::class.java)
                // The check for an installed version stops the flow only when the app is not
                // published to a market. Example: not published, installed "1.2.0" and latest
                // "1.2.0" returns early. Latest "1.3.0", or any market-published build, goes on to
                // the permission request and the version check.
                if (!appInfo.data!!.appMarketPublish) {
                    if (DeviceInfo.getVersionName(this) == appInfo.data!!.latestApkVersion) {
                        return@Observer
                    }
                }
                val strings = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE
                )
                // After all six permissions, including camera, are granted, the steps are: battery
                // exemption if needed, the version request, then after 1000 ms the overlay check
                // and the notification reminder.
                PermissionHelper.requestPermissions(this, PermissionConstants.REQUEST_CODE_PERMISSION, strings, object : PermissionHelper.PermissionCallback {
                    @SuppressLint("NewApi")
                    override fun onGranted() {
                        if (!BatteryUtils.isIgnoringBatteryOptimizations2(this@MainActivity)) {
                            BatteryUtils.requestIgnoreBatteryOptimizations(this@MainActivity)
                        }
                        // 请求版本信息
                        mViewModel.requestVersion()
                        setGlobalScopeThread(1000L, object : BaseFeatureActivity.MainThreadListener {
                            override fun onMainThread() {
                                checkOverlayPermission()
                                //检测通知是否打开
                                if (!PushUtils.isNotificationEnabled(this@MainActivity)) {
                                    val remindPopUp = RemindPopUpWindow(this@MainActivity, linRootView).initView()
                                        .setFocusable(false)
                                        .setRemindMsg("定向推送")
                                        .setContentMsg("打开通知权限，可以随时监测道闸状态哦~")
                                        .setDefaultLeftClick()
                                        .setRightBtnMsg("去设置").setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                            override fun onRightClick() {
                                                PushUtils.openNotificationSettings(this@MainActivity)
                                            }
                                        })
                                    remindPopUp.show()
                                }
                            }
                        })
                    }

                    // On denial nothing more happens: no version request and no overlay or
                    // notification prompts for this response.
                    override fun onDenied() {
                    }
                })
            }
        })
        // 请求通知数据
        mViewModel.fetchNotificationSuccess.observe(this, NotificationObserver(this))
        // 请求是否开通vip
        mViewModel.fetchSingleParkVIPInfoSuccess.observe(this, Observer {
            // Compares data.status against MembershipStateScreenEnum codes. Not opened opens the
            // trial screen with FROM_TYPE "1"; trial or in use shows loading and asks for
            // authorised users; overdue opens the apply screen with FROM_TYPE "2". Any other
            // status, or none, does nothing. parkCode and parkName come from handleIntent.
            it?.let {
                singleParkResult = Gson().fromJson(it, FetchSingleParkResponseDTO::class.java)
                if (singleParkResult?.data?.status != null) {
                    val status = singleParkResult?.data?.status
                    if (status == MembershipStateScreenEnum.TYPE_NO_OPEN.code) {
                        // 开通会员
                        ARouter.getInstance().build("/membership/membershipTrialActivity")
                            .withString("FROM_TYPE", "1")
                            .withString("PARK_CODE",parkCode)
                            .withString(StuckVehicleManagerActivity.PARK_NAME,parkName)
                            .navigation()
                    } else if (status == MembershipStateScreenEnum.TYPE_IN_TRIAL.code || status == MembershipStateScreenEnum.TYPE_USING.code) {
                        // 请求是否添加当前用户是管理员
                        showLoadingDialog()
                        // The result comes back on fetchAuthUserSuccess, whose observer hides the
                        // loading dialog shown just above.
                        mViewModel.requestAuthUser(parkCode)
                    } else if (status == MembershipStateScreenEnum.TYPE_OVERDUE.code) {
                        // 会员过期
                        ARouter.getInstance().build("/membership/memberShipApplyActivity")
                            .withString("FROM_TYPE", "2")
                            .withString("PARK_CODE",parkCode)
                            .withString(StuckVehicleManagerActivity.PARK_NAME,parkName)
                            .navigation()
                    }
                }
            }
        })
        // 请求当前车场的授权用户
        mViewModel.fetchAuthUserSuccess.observe(this, Observer {
            hideLoading()
            it?.let {
                val authUserResult = Gson().fromJson(it, FetchAuthUserResponseDTO::class.java)
                // Example: ["101","102"] with stored seat "102" and a user token leads to the
                // device-info request when serialNumber is set. The same list without "102", or an
                // empty token, shows the open-VIP tip. Four or more entries show the not-open tip
                // even if the seat is listed, and a null or empty list shows the open-VIP tip.
                if (authUserResult?.data != null && authUserResult.data!!.isNotEmpty()) {
                    if (authUserResult.data!!.size <= 3) {
                        // The seat number compared here is the one saved by the current-user
                        // observer, so that response has to have arrived for a listed seat to
                        // match.
                        if (authUserResult.data!!.contains(ParkInfoManager.getInstance().getSeatNumber().toString())) {
                            if (ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().getUserToken())) {
                                // An empty serialNumber ends the chain silently, with neither a
                                // request nor a popup.
                                if (ResourceUtils.isNotEmpty(serialNumber)) {
                                    mViewModel.requestDeviceInfo(serialNumber)
                                }
                            } else {
                                // 提示去开通会员
                                val remindPopUp = RemindPopUpWindow(this, viewPager).initView()
                                    .setFocusable(false)
                                    .setContentMsg(ResourceUtils.getString(this, R.string.str_open_vip_tips))
                                    .showSingleBtn(true)
                                    .setSingleOnClickListener(EmptyDialogCallbackOne())
                                    .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                                // These tip popups are anchored to viewPager rather than
                                // linRootView and are not focusable.
                                remindPopUp.show()
                            }
                        } else {
                            // 提示去开通会员
                            val remindPopUp = RemindPopUpWindow(this, viewPager).initView()
                                .setFocusable(false)
                                .setContentMsg(ResourceUtils.getString(this, R.string.str_open_vip_tips))
                                .showSingleBtn(true)
                                .setSingleOnClickListener(EmptyDialogCallbackTwo())
                                .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                            remindPopUp.show()
                        }
                    } else {
                        // The list is longer than three entries here, so the seat number is not
                        // checked at all.
                        val remindPopUp = RemindPopUpWindow(this, viewPager).initView()
                            .setFocusable(false)
                            .setContentMsg(ResourceUtils.getString(this, R.string.str_not_open_vip_tips))
                            .showSingleBtn(true)
                            .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                            .setSingleOnClickListener(EmptyDialogCallbackThree())
                        remindPopUp.show()
                    }
                } else {
                    // 提示去开通会员
                    val remindPopUp = RemindPopUpWindow(this, viewPager).initView()
                        .setFocusable(false)
                        .setContentMsg(ResourceUtils.getString(this, R.string.str_open_vip_tips))
                        .showSingleBtn(true)
                        .setSingleOnClickListener(EmptyDialogCallbackFour())
                        .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                    remindPopUp.show()
                }
            }
        })
        // 请求当前用户信息
        mViewModel.fetchCurrentUserSuccess.observe(this, Observer {
            hideLoading()
            // Nothing is saved and the call service is not started unless data and seatNumber are
            // both present; seatType is optional and saved only when non-null.
            currentUserResult = Gson().fromJson(it, FetchCurrentUserResponseDTO::class.java)
            if (currentUserResult != null && currentUserResult?.data != null && currentUserResult?.data?.seatNumber != null) {
                // 保存到本地
                ParkInfoManager.getInstance().setSeatNumber(currentUserResult?.data?.seatNumber!!)
                if(currentUserResult?.data?.seatType != null){
                    ParkInfoManager.getInstance().setSeatType(currentUserResult?.data?.seatType!!)
                }
                // The call service needs the user token checked inside openCallService, so it
                // starts only after a valid current-user response.
                openCallService()
            }
        })
        // 获取更新apk的路径
        mViewModel.fetchDownloadApkSuccess.observe(this, Observer {
            // The string is the local path of the downloaded package produced by
            // mViewModel.downloadApk; installApk returns without action if that file is missing.
            installApk(this, it)
        })
        // 获取设备信息
        mViewModel.fetchDeviceInfoSuccess.observe(this, DeviceInfoObserver(this))
        // 获取更新信息
        mViewModel.fetchVersionSuccess.observe(this, Observer {
            val apkVersion = Gson().fromJson(it, UpdateVersionResponseDTO::class.java)
            if (apkVersion != null && apkVersion.data != null) {
                val version = apkVersion.data
                if (version != null) {
                    // Nothing is shown unless VersionChecker reports the server version as newer
                    // than the installed one. Forced and optional upgrades differ in isWeakUpdate
                    // and in which listener starts the download. Both offer a browser download
                    // that opens apkPath as a link through upLoading.
                    val isUpdate = VersionChecker.isNewerVersion(this, version.apkVersion!!)
                    if (isUpdate) {
                        val remarks = version.remarks
                        apkPath = version.apkPath!!
                        if (version.forceUpdate) {
                            // 强制更新
                            val newVersion = version.apkVersion
                            VersionUpgradePopUpWindow(this, linRootView).build()
                                .isWeakUpdate(false)
                                .setOnBrowserDownLoadListener(object : VersionUpgradePopUpWindow.OnBrowserDownLoadListener {
                                    override fun onBrowserDownLoad() {
                                       upLoading()
                                    }
                                })
                                .setStartUpdateListener(object : VersionUpgradePopUpWindow.OnStartUpdateListener {
                                    override fun onStartUpdate() {
                                        // downloadApk gets the activity twice, as context and as
                                        // lifecycle owner parameters of MainVM; its finished file
                                        // path is delivered to fetchDownloadApkSuccess and then
                                        // installApk.
                                        mViewModel.downloadApk(this@MainActivity, this@MainActivity, apkPath)
                                    }
                                })
                                .setUpdateContent((remarks as ArrayList<String>?)!!)
                                .setNewVersion(newVersion!!).show()
                        } else {
                            // 弱更新
                            val newVersion = version.apkVersion
                            VersionUpgradePopUpWindow(this, linRootView).build()
                                .isWeakUpdate(true)
                                .setOnBrowserDownLoadListener(object : VersionUpgradePopUpWindow.OnBrowserDownLoadListener {
                                    override fun onBrowserDownLoad() {
                                        upLoading()
                                    }
                                })
                                .setOnWeakUpdateListener(object : VersionUpgradePopUpWindow.OnWeakUpdateListener {
                                    override fun onWeakUpdate() {
                                        mViewModel.downloadApk(this@MainActivity, this@MainActivity, apkPath)
                                    }
                                })
                                .setUpdateContent((remarks as ArrayList<String>?)!!)
                                .setNewVersion(newVersion!!).show()
                        }
                    }
                }
            }
        })
        // 请求错误返回的信息
        mViewModel.fetchRequestError.observe(this, Observer {
            // Error codes arrive as strings. "401" forces a fresh login. "3003" and "3005" post
            // the CAMERA_NO_CLIENT event with no toast. Any other code toasts msg when present. A
            // null code or unparsable body only hides the loading dialog.
            hideLoading()
            //解析接口返回的json数据
            val errorDataResponseDTO = Gson().fromJson<ErrorDataResponseDTO>(it, ErrorDataResponseDTO::class.java)
            if (errorDataResponseDTO?.code != null) {
                when (errorDataResponseDTO.code) {
                    "401" -> {
                        toastLoginExpired()
                        // Stored app state is cleared before the login route opens, and finish()
                        // removes this screen so back cannot return to it.
                        AppCleaner.resetAll()
                        ARouter.getInstance().build("/login/loginActivity").navigation()
                        finish()
                        return@Observer
                    }
                    "3003", "3005" -> {
                        // The event is posted through EventBus to whichever subscribers listen for
                        // CAMERA_NO_CLIENT; this screen shows nothing itself.
                        EventBus.getDefault().post(BaseEventData("CAMERA_NO_CLIENT", 0, true))
                        return@Observer
                    }
                    else ->{
                        // 错误提示
                        errorDataResponseDTO.msg?.let { ToastUtils.showToast(this, it) }
                    }
                }
            }

        })
        // 请求错误返回的信息
        mViewModel.fetchDataError.observe(this, Observer {
            // This stream carries a ready message string, shown as-is without JSON parsing.
            hideLoading()
            ToastUtils.showToast(this, it)
        })
    }

    private fun toastLoginExpired() {
        ToastUtils.showToast(this, "登录已过期,请重新登录!")
    }

    // 小米机型检查 AppOps，其余机型在 6.0 以上检查悬浮窗权限
    private fun checkOverlayPermission() {
        // The manufacturer branch goes through requestPermission and the AppOps check, whose
        // settings screen returns with request code 127. Other devices use the system overlay
        // settings and code 128. Below API 23 the other branch shows nothing.
        if ("Xiaomi" == Build.MANUFACTURER) {
            requestPermission()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    PermissionPopUpWindow(this@MainActivity, linRootView).inflate()
                        .setContentRes(R.string.str_try_permission2)
                        .setOnBtnKnowClickListener(object : PermissionPopUpWindow.KnowClickListener {
                            override fun onKnowClick() {
                                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                                // Request code 128 is matched in onActivityResult, which repeats
                                // this check 1000 ms later if overlays are still not allowed.
                                startActivityForResult(intent, 128)
                            }
                        })
                        .show()
                }
            }
        }
    }

    //请求打开云眼
    private fun openCallService() {
        // Does nothing without a user token. Otherwise it initialises the YunEasy SDK if it is not
        // ready yet and in both cases starts CallEventService, which onDestroy stops again.
        val userToken = ParkInfoManager.getInstance().getUserToken()
        if(ResourceUtils.isNotEmpty(userToken)){
            val sdkManager = YunEasySDKUtils.getInstance()
            if (sdkManager.isSdkInitialized()) {
                initCallEventService()
            } else {
                YunEasySDKUtils.getInstance().initSdk(this)
                initCallEventService()
            }
        }
    }

    private fun initNewsNotificationService() {
        // 启动后台服务
        val notificationServiceIntent = Intent(this, NewsNotificationService::class.java)
        // Started with startService on each initView; Android keeps one running instance of a
        // service, so repeated starts deliver new start commands to it.
        startService(notificationServiceIntent)
    }

    private fun initReportService() {
        // 启动后台服务
        val reportServiceIntent = Intent(this, HandlerReportService::class.java)
        // The report service keeps running after this screen is gone and is stopped explicitly
        // only in the double-back exit path of onKeyUp.
        startService(reportServiceIntent)
    }

    private fun initScanPlateSDK() {
        // Registration here is paired with unRegisterAuthorization in onDestroy, and the
        // authorisation start is delayed via ResetCameraCallback.
        PlateScanResultUtils.registerAuthorization(this)
        // ResetCameraCallback re-checks the scanner's registration on the main thread 1000 ms
        // after authorisation starts.
        setGlobalScopeThread(1000L, ResetCameraCallback())
    }

    override val layoutId: Int
        get() = R.layout.activity_main

    override fun initListener() {
        // Tab switching happens in onCheckedChanged; rgHome has to be bound by findViewById before
        // this runs.
        rgHome.setOnCheckedChangeListener(this)
    }

    override fun inject() {
        //设置状态栏字体颜色
        setStatusBarTextColor(false)
        // Fills any ARouter-injected fields from the launching route's extras.
        ARouter.getInstance().inject(this)
    }

    override fun initView() {
        //fetch push跳转过来的数据
        handleIntent(intent)
        viewPager = findViewById(R.id.vp_no_scroll)
        rgHome = findViewById(R.id.rg_home)
        rbReleaseManager = findViewById(R.id.rb_release_manager)
        rbParkingManager = findViewById(R.id.rb_parking_manager)
        rbMine = findViewById(R.id.rb_mine)
        linRootView = findViewById(R.id.lin_root_view)
        // 初始化 ViewPagerFragment
        initViewPager()
        // 初始化sdk相机
        initScanPlateSDK()
        // 开启上报服务
        initReportService()
        // 开启新闻通知
        initNewsNotificationService()
        // "saveLocalDate" is the key LocalDataSaver works with, and FirstLoginInitListener
        // receives its first-login or repeat-login callback.
        LocalDataSaver.saveLocalData(this, "saveLocalDate", FirstLoginInitListener())
    }

    // 初始化viewpager
    private fun initViewPager() {
        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not
        // destroy and recreate the fragments.
        viewPager.setOffscreenPageLimit(2)
        val adapter = AisleTabAdapter(supportFragmentManager)
        viewPager.setAdapter(adapter)
    }

    override fun viewClick(view: View) {

    }

    /**
     * The loop only confirms that checkedId belongs to a child; a cleared group reports -1,
     * matches no child and changes nothing. Page index and highlight follow the checked button: 0
     * release, 1 parking, 2 mine.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val childCount = rgHome.childCount
        for (i in 0 until childCount) {
            val childAt = rgHome.getChildAt(i)
            if (childAt.id == checkedId) {
                if (rbReleaseManager.isChecked) {
                    viewPager.setCurrentItem(0)
                    settingTextColor(rbReleaseManager, rbParkingManager, rbMine)
                } else if (rbParkingManager.isChecked) {
                    viewPager.setCurrentItem(1)
                    settingTextColor(rbParkingManager, rbReleaseManager, rbMine)
                } else if (rbMine.isChecked) {
                    viewPager.setCurrentItem(2)
                    settingTextColor(rbMine, rbReleaseManager, rbParkingManager)
                }
            }
        }
    }

    override fun onResume() {
        // The status-bar text colour is set again on every resume, not only once in inject, so it
        // is restored after other screens change it.
        super.onResume()
        //设置状态栏字体颜色
        setStatusBarTextColor(false)
    }

    /**
     * 请求打开云眼服务初始化
     */
    private fun initCallEventService() {
        val startFloatService = Intent(this, CallEventService::class.java)
        startService(startFloatService)
    }

    /**
     * Stops the call service started by openCallService and unregisters the scanner registered in
     * initScanPlateSDK.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopService(Intent(this, CallEventService::class.java))
        PlateScanResultUtils.unRegisterAuthorization(this)
    }

    /**
     * Back is handled in order: first it closes an open entrance keyboard, then an open exit
     * keyboard, and only then counts toward exit. Example: a press at 10000 ms shows the toast and
     * stores 10000; one at 11500 (1500 ms later) exits; one at 13000 instead would toast again and
     * restart the window.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val entranceKeyboard = EntranceFragment.keyboardHelper
            if (entranceKeyboard?.isShowing() == true) {
                entranceKeyboard.hideKeyboard()
                return true
            }
            val exitKeyboard = ExitFragment.keyboardHelper
            if (exitKeyboard?.isShowing() == true) {
                exitKeyboard.hideKeyboard()
                return true
            }
            val secondTime = System.currentTimeMillis()
            if (secondTime - firstTime <= 2000) {
                //终止通话
                YunEasySDKUtils.getInstance().terminateCall()
                //清空sdk资源
                YunEasySDKUtils.getInstance().destroySdk()
                //关闭悬浮窗
                if (FloatingWindowService.isRunning()) {
                    EventBus.getDefault().post(EventDoubleStringDTO("CLOSE_FLOATING_WINDOW", ""))
                }
                //停止上报服务
                stopService(Intent(this, HandlerReportService::class.java))
                exitProcess(0)
            } else {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_release_double_check))
                firstTime = secondTime
            }
            // Returning true consumes every back release, so the activity is never finished by the
            // default back handling.
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    /**
     * Nullable extras go through toString, so a missing extra becomes the text "null"; that is why
     * the check compares against "null" as well as emptiness. Example: a missing PARK_ID yields
     * "null" and nothing happens, while all three park values set select the release tab and post
     * the eight-string refresh event.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        //fetch push跳转过来的数据
        handleIntent(intent)
        val parkName = intent?.getStringExtra(StuckVehicleManagerActivity.PARK_NAME).toString()
        val parkId = intent?.getStringExtra(StuckVehicleManagerActivity.PARK_ID).toString()
        val parkCode = intent?.getStringExtra(StuckVehicleManagerActivity.PARK_CODE).toString()
        val channelType = intent?.getStringExtra("CHANNEL_TYPE").toString()
        val channelCode = intent?.getStringExtra("CHANNEL_CODE").toString()
        val channelName = intent?.getStringExtra("CHANNEL_NAME").toString()
        val dataCollection = intent?.getStringExtra("DATA_COLLECTION").toString()
        if (ResourceUtils.isNotEmpty(parkName) &&
            ResourceUtils.isNotEmpty(parkCode) &&
            ResourceUtils.isNotEmpty(parkId) &&
            parkName != "null" &&
            parkCode != "null" &&
            parkId != "null") {
            viewPager.setCurrentItem(0)
            // Checking the release button also fires onCheckedChanged, which sets page 0 again and
            // updates the tab text colours.
            rbReleaseManager.setChecked(true)
            //发送通知事件
            EventBus.getDefault().post(EventEightStringDTO("EVENT_REFRESH_NOTIFICATION_EVENT",
                parkId, parkCode, parkName, channelType, channelCode, channelName,dataCollection ))
        }
    }

    /**
     * Reached for the PermissionHelper request in vmAfterCreate because both use
     * REQUEST_CODE_PERMISSION; only the two storage permissions are checked, so the cleanup is
     * scheduled even if the others were refused.
     */
    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PermissionConstants.REQUEST_CODE_PERMISSION && PermissionHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && PermissionHelper.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            // DeleteBinModelCallback schedules the .bin model cleanup 3000 ms later.
            setGlobalScopeThread(3000L, DeleteBinModelCallback())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 127 is the request code openSetting uses. If AppOps still reports the overlay op as
        // not allowed, the overlay check and notification reminder run again 1000 ms later, so the
        // prompt repeats until the user allows it.
        if (requestCode == 127) { // 说明 requestPermission 的时候，回调了 onActivityResult 方法
            if (!isFloatWindowOpAllowed()) {
                // SYSTEM_ALERT_WINDOW permission not set...
                setGlobalScopeThread(1000L, object : BaseFeatureActivity.MainThreadListener {
                    @SuppressLint("NewApi")
                    override fun onMainThread() {
                        checkOverlayPermission()
                        //检测通知是否打开
                        if (!PushUtils.isNotificationEnabled(this@MainActivity)) {
                            val remindPopUp = RemindPopUpWindow(this@MainActivity, linRootView).initView()
                                .setFocusable(false)
                                .setRemindMsg("定向推送")
                                .setContentMsg("打开通知权限，可以随时监测道闸状态哦~")
                                .setDefaultLeftClick()
                                .setRightBtnMsg("去设置").setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                    override fun onRightClick() {
                                        PushUtils.openNotificationSettings(this@MainActivity)
                                    }
                                })
                            remindPopUp.show()
                        }
                    }
                })
            }
        } else if (requestCode == 128) {
            // Code 128 comes from the overlay settings screen opened in checkOverlayPermission; on
            // API 23+ a still-refused overlay permission restarts the same delayed prompt cycle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    setGlobalScopeThread(1000L, object : BaseFeatureActivity.MainThreadListener {
                        @SuppressLint("NewApi")
                        override fun onMainThread() {
                            checkOverlayPermission()
                            //检测通知是否打开
                            if (!PushUtils.isNotificationEnabled(this@MainActivity)) {
                                val remindPopUp = RemindPopUpWindow(this@MainActivity, linRootView).initView()
                                    .setFocusable(false)
                                    .setRemindMsg("定向推送")
                                    .setContentMsg("打开通知权限，可以随时监测道闸状态哦~")
                                    .setDefaultLeftClick()
                                    .setRightBtnMsg("去设置").setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                        override fun onRightClick() {
                                            PushUtils.openNotificationSettings(this@MainActivity)
                                        }
                                    })
                                remindPopUp.show()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * 请求悬浮窗权限
     */
    private fun requestPermission() {
        // Shows the explanation popup only while the AppOps check fails; its button opens the
        // settings screen through openSetting.
        if (!isFloatWindowOpAllowed()) {
            PermissionPopUpWindow(this@MainActivity, linRootView).inflate()
                .setContentRes(R.string.str_try_permission)
                .setOnBtnKnowClickListener(object : PermissionPopUpWindow.KnowClickListener {
                    override fun onKnowClick() {
                        openSetting()
                    }
                }).show()
        }
    }

    /**
     * 打开 app Id 对应的系统界面
     */
    private fun openSetting() {
        // Tries the vendor permission editor screen for this package first; if no activity handles
        // that intent, startActivityForResult throws ActivityNotFoundException and the standard
        // app details screen opens instead. Both use request code 127.
        try {
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            intent.putExtra("extra_pkgname", packageName)
            startActivityForResult(intent, 127)
        } catch (err: ActivityNotFoundException) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivityForResult(intent, 127)
        }
    }

    /**
     * 判断悬浮窗权限
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun isFloatWindowOpAllowed(): Boolean {
        // On API 19+ the answer comes from checkOp; older versions test a single flag bit, where 1
        // shl 27 is 134217728 and the AND equals the mask only if that bit is set.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            checkOp()
        } else {
            // API 19 以下读取 applicationInfo.flags 的第 27 位
            (applicationInfo.flags and (1 shl 27)) == (1 shl 27)
        }
    }

    /**
     * checkOpNoThrow(int, int, String) is looked up by reflection and called with the op number,
     * this process's uid and the package name; true only when the returned mode equals
     * MODE_ALLOWED. Any lookup or invocation exception, or an API below 19, yields false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun checkOp(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val manager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            try {
                val checkOpNoThrowMethod =
                    manager.javaClass.getMethod("checkOpNoThrow", Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!, String::class.java)
                // 通过反射查询 AppOps 中 10021 号操作的授权状态
                return (checkOpNoThrowMethod.invoke(manager, 10021, Process.myUid(), packageName) as Int == AppOpsManager.MODE_ALLOWED)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            AppLogger.error("version is not support it", "Below API 19 cannot invoke!")
        }
        return false
    }






    /**
     * The selected tab turns blue and both others grey; the caller passes the checked button
     * first.
     */
    private fun settingTextColor(
        selectedRadioButton: RadioButton,
        unselectedRadioButton1: RadioButton,
        unselectedRadioButton2: RadioButton
    ) {
        val blueColor = ResourceUtils.getColor(this, R.color.color_blue_007EE6)
        val grayColor = ResourceUtils.getColor(this, R.color.color_grey_888888)
        selectedRadioButton.setTextColor(blueColor)
        unselectedRadioButton1.setTextColor(grayColor)
        unselectedRadioButton2.setTextColor(grayColor)
    }


    /**
     * Runs on every window focus gain, so the password popup comes back each time the screen
     * regains focus until the stored state is "0"; any other value, including an unset one,
     * triggers it.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val passwordState = ParkInfoManager.getInstance().getPasswordState()
            if (passwordState != "0") {
                // 提示用户重新设置密码
                val remindPopUp = RemindPopUpWindow(this, linRootView).initView()
                    .setFocusable(false)
                    .setRemindMsg("您的密码不符合安全规范，\n" +
                                "          请重新设置密码")
                    .setContentMsg("密码需要包含字母和数字，长度在8-16个字符之间，未修改密码将无法进入本应用。")
                    .setSingleBtnContent("设置新密码")
                    .setSingleBtnColor(R.color.color_blue_007EE6)
                    .showSingleBtn(true)
                    .setSingleOnClickListener(OpenUpdatePasswordCallback())
                remindPopUp.show()
            }
        }
    }

    /**
     * 跳转到APP安装页面
     *
     * @param fileName
     */
    private fun installApk(context: Context, fileName: String) {
        // On API 24+ the file is exposed through FileProvider with the given authority, which must
        // match the provider declared for the app, and read permission is granted on the content
        // URI. Older versions pass a plain file URI. The new-task flag is set in both branches.
        val file = File(fileName)
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //授予 uri 读取权限
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    this@MainActivity,
                    "com.android.icetech.main.fileProvider",
                    file
                ), "application/vnd.android.package-archive"
            )
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    private fun upLoading(){
        // Hands apkPath to DeviceInfo.openUrl, so the package is fetched outside the app instead
        // of through downloadApk.
        DeviceInfo.openUrl(this@MainActivity, apkPath)
    }

    /**
     * Only intents with a data URI are handled. The skipType parameter is matched with contains,
     * in branch order, so the first XGPushEnum type contained in it wins and an unmatched or
     * missing type does nothing.
     */
    private fun handleIntent(intent: Intent?) {
        val vipUri = intent?.data
        if(vipUri != null){
            val message =vipUri.getQueryParameter("eventType").toString()
            val actionUrl =vipUri.getQueryParameter("skipType").toString()
            // log fetch data
            AppLogger.debug("fetch push data uri", "uri = $vipUri")
            // 按 skipType 匹配跳转目标
            when {
                actionUrl.contains(XGPushEnum.SKIP_TYPE_CONTINGENCY_PLAN.skipType) -> {
                    ARouter.getInstance().build(XGPushEnum.SKIP_TYPE_CONTINGENCY_PLAN.sourceName).navigation()
                }
                actionUrl.contains(XGPushEnum.SKIP_TYPE_STUCK_VEHICLE_MANAGER.skipType) -> {
                    // skipTarget must be a JSON object string; a parse failure is caught below and
                    // shown as a toast built by ApiException.handleException.
                    val extra = vipUri.getQueryParameter("skipTarget")
                    if (extra != null) {
                        try {
                            if (ResourceUtils.isNotEmpty(extra)) {
                                val jsonObject = JSONObject(extra)
                                // Nothing is stored or requested unless serialNumber is present
                                // and non-null. Each other key overwrites its field only when
                                // present, so {"serialNumber":"S1","parkCode":"P1"} updates
                                // serialNumber and parkCode and keeps the earlier call numbers and
                                // park name.
                                if (jsonObject.has("serialNumber") && !jsonObject.isNull("serialNumber")) {
                                    if (jsonObject.has("yuneasyNumber") && !jsonObject.isNull("yuneasyNumber")) {
                                        callPhoneSn = jsonObject.getString("yuneasyNumber")
                                    }
                                    if (jsonObject.has("phoneNumber") && !jsonObject.isNull("phoneNumber")) {
                                        phoneNumber = jsonObject.getString("phoneNumber")
                                    }
                                    if (jsonObject.has("parkCode") && !jsonObject.isNull("parkCode")) {
                                        parkCode = jsonObject.getString("parkCode")
                                    }
                                    if (jsonObject.has("serialNumber") && !jsonObject.isNull("serialNumber")) {
                                        serialNumber = jsonObject.getString("serialNumber")
                                    }
                                    if (jsonObject.has("parkName") && !jsonObject.isNull("parkName")) {
                                        parkName = jsonObject.getString("parkName")
                                    }
                                    // The VIP request waits 500 ms and runs on the main thread;
                                    // its result starts the membership, auth-user and device-info
                                    // chain in vmAfterCreate.
                                    setGlobalScopeThread(500L,object:BaseFeatureActivity.MainThreadListener{
                                        override fun onMainThread() {
                                            // 请求是否添加当前车场是vip
                                            mViewModel.requestSingleParkVIPInfo(parkCode)
                                        }
                                    })
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtils.showToast(this, ApiException.handleException(e, e.hashCode()))
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Opens the stuck-vehicle screen with the device bean's aisle, park and serial fields.
     * IS_SUPPORT_CALL comes from the activity's callPhoneSn rather than the bean, so it reflects
     * the last push payload.
     */
    private fun openStuckVehicleManagerActivity(bean: FetchDeviceInfoResponseDTO.DataBean) {
        ARouter.getInstance()
            .build("/base/stuckVehicleManagerActivity")
                // 通道code
            .withString(StuckVehicleManagerActivity.AISLE_CODE, bean.aisleCode)
                //通道类型
            .withString(StuckVehicleManagerActivity.AISLE_TYPE, bean.aisleType)
                //通道名称
            .withString(StuckVehicleManagerActivity.AISLE_NAME, bean.aisleName)
            //车场名称
            .withString(StuckVehicleManagerActivity.PARK_NAME, bean.parkName)
            //车场code
            .withString(StuckVehicleManagerActivity.PARK_CODE, bean.parkCode)
            //车场id
            .withString(StuckVehicleManagerActivity.PARK_ID, bean.parkId)
            //当前设备码
            .withString(StuckVehicleManagerActivity.DEVICE_SN, bean.serialNumber)
            //云眼sn不为空则支持呼叫
            .withBoolean(StuckVehicleManagerActivity.IS_SUPPORT_CALL, ResourceUtils.isNotEmpty(callPhoneSn))
            .navigation()
    }
}
