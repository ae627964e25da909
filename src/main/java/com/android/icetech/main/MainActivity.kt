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
import com.android.icetech.base.push.helper.PushHelper
import d.c.a.b.r.battery.BatteryUtils
import app.ui.activity.DeviceInfo
import file.delete.FileDeleteScheduler
import com.android.icetech.base.utils.first.IsFirstLoginListener
import com.android.icetech.base.utils.first.NotificationHelper
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.plate.register.PlateScanUtils
import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.android.icetech.base.voice.entry.response.FetchDeviceInfoResponseDTO
import com.android.icetech.base.voice.sdk.YunEasySDKUtils
import app.picker.RemindPopUpWindow
import com.android.icetech.main.entry.response.FetchNotificationResponseDTO
import com.google.gson.Gson
import java.io.File

class MainActivity : BaseFeatureActivity<MainViewModel, MainActivityBinding>() {

    class ResetCameraCallback : BaseFeatureActivity.MainThreadListener {
        override fun onMainThread() {
            // This re-checks the plate scanner's registration on the main thread.
            PlateScanUtils.checkRegisterLogin()
        }
    }

    class EmptyDialogCallbackOne : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {
        }
    }

    class EmptyDialogCallbackTwo : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {
        }
    }

    class EmptyDialogCallbackThree : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {
        }
    }

    class EmptyDialogCallbackFour : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {
        }
    }


    class VmAfterCreatePermissionListener constructor(private val activity: MainActivity) : PermissionModule.OnPermissionListener {
        @SuppressLint("NewApi")
        override fun onPermissionGranted() {
            // The exemption request is repeated on every grant until the app is no longer
            // battery-optimized.
            if (!BatteryUtils.isIgnoringBatteryOptimizations(activity)) {
                BatteryUtils.requestIgnoreBatteryOptimizations(activity)
            }

            // Data is fetched only after permissions are granted. Denial fetches nothing.
            activity.mViewModel.fetchData()

            // The overlay check and notification prompt are delayed by 1000 and run through the
            // main-thread listener, after the fetch has been started.
            activity.setGlobalScopeThread(1000, object : BaseFeatureActivity.MainThreadListener {
                override fun onMainThread() {
                    activity.checkOverlayPermission()


                    /* 如果没有授权通知权限，每次提示 */
                    if (!PushHelper.isNotificationEnabled(activity)) {
                        RemindPopUpWindow(activity, activity.mLinRootView).initView()
                                .setFocusable(false)
                                .setRemindMsg("定向推送")
                                .setContentMsg("打开通知权限，可以随时监测道闸状态哦~")
                                .setDefaultLeftClick()
                                .setRightBtnMsg("去设置")
                                .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                    override fun onClick() {
                                        PushHelper.openNotificationSettings(activity)
                                    }
                                }).show()
                    }

                }
            })
        }

        /**
         * Denial is ignored, so no data is fetched and no prompt is shown.
         */
        override fun onPermissionDenied() {

        }
    }

    class OpenUpdatePasswordCallback : RemindPopUpWindow.OnSingleClickListener {
        override fun onClick() {
            // The target screen receives the current user name under the "USER_INFO_USER_NAME"
            // key.
            ARouter.getInstance().build("/mine/updatePasswordActivity").withString("USER_INFO_USER_NAME", ParkInfoManager.getInstance().getUserName()).navigation()
        }
    }

    class RequestPermissionsOnDismissListener constructor(private val activity: MainActivity) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            // These permissions are requested with code 200 once the dialog closes, and no
            // listener is passed.
            PermissionModule.requestPermissions(activity, 200, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE), null)
        }
    }

    class RefreshFooterCallback constructor(private val activity: MainActivity) : RemindPopUpWindow.OnRightClickListener {
        override fun onClick() {
            PushHelper.openNotificationSettings(activity)
        }
    }

    class DeletePlateModelFilesCallback : BaseFeatureActivity.MainThreadListener {
        override fun onMainThread() {
            val file = File(Environment.getExternalStorageDirectory().toString() + "/Download/iceData/")
            if (file.exists()) {
                // Only .bin files under Download/iceData are scheduled for deletion. If the folder
                // is missing, nothing happens.
                FileDeleteScheduler.scheduleDelete(file.absolutePath, false, ".bin")
                AppLogger.debug("fetch", "删除车牌识别算法模型文件")
            }
        }
    }

    class DeleteBinModelCallback : BaseFeatureActivity.MainThreadListener {
        override fun onMainThread() {
            val file = File(Environment.getExternalStorageDirectory().toString() + "/Download/iceData/")
            if (file.exists()) {
                // This performs the same .bin cleanup as DeletePlateModelFilesCallback.
                FileDeleteScheduler.scheduleDelete(file.absolutePath, false, ".bin")
                AppLogger.debug("fetch", "删除车牌识别算法模型文件")
            }
        }
    }

    class FirstLoginInitListener : IsFirstLoginListener {
        override fun firstLoginListener() {
            val createTime = ParkInfoManager.getInstance().getLastLoginDate()
            val updateTime = System.currentTimeMillis().toString()
            // Both values are epoch milliseconds held as strings. Cleanup is queued only when at
            // least one day has passed since the stored date, so a second launch on the same day
            // queues nothing.
            if (DateUtils.daysBetween(createTime, updateTime) > 0) {
                // Cleanup waits until this thread's message queue is idle, and Looper.myQueue()
                // requires a Looper on the calling thread. The last login date is refreshed only
                // when the handler runs, so until then later checks still compare against the old
                // date.
                Looper.myQueue().addIdleHandler(CleanLocalFilesIdleHandler.instance)
            }
        }

        /**
         * A non-first login only records the current time, in the same epoch-millisecond string
         * form.
         */
        override fun noFirstLoginListener() {
            ParkInfoManager.getInstance().setLastLoginDate(System.currentTimeMillis().toString())
        }

        /**
         * There is one shared instance, so every registration queues the same handler object.
         */
        class CleanLocalFilesIdleHandler private constructor() : MessageQueue.IdleHandler {

            override fun queueIdle(): Boolean {

                // Plate pictures (.jpg) and .bin models are handled independently, and a missing
                // folder skips only its own step.
                val file1 = File(Environment.getExternalStorageDirectory().toString() + "/DCIM/PlatePic/")
                if (file1.exists()) {
                    FileDeleteScheduler.scheduleDelete(file1.absolutePath, false, ".jpg")
                    AppLogger.debug("fetch", "delete all local picture")
                }

                val file3 = File(Environment.getExternalStorageDirectory().toString() + "/Download/iceData/")
                if (file3.exists()) {
                    FileDeleteScheduler.scheduleDelete(file3.absolutePath, false, ".bin")
                    AppLogger.debug("fetch", "delete local bin model ")
                }

                // 更新最后一次登陆时间
                ParkInfoManager.getInstance().setLastLoginDate(System.currentTimeMillis().toString())

                // Returning false removes this handler after its first run, so each registration
                // cleans up once instead of on every idle pass.
                return false
            }

            companion object {
                val instance = CleanLocalFilesIdleHandler()
            }
        }
    }


    class NotificationObserver constructor(val activity: MainActivity) : Observer<String> {

        override fun onChanged(s: String?) {
            // Loading is hidden before the null check, so a null payload still clears it.
            activity.hideLoading()
            s?.let {
                val fetchNotificationResVO = Gson().fromJson(s, FetchNotificationResponseDTO::class.java)
                val data = fetchNotificationResVO.data

                if (data != null) {
                    val builderCont = StringBuilder()
                    // content must be non-null whenever data is. Every line gets a trailing CRLF,
                    // so ["a", "b"] becomes "a\r\nb\r\n".
                    for (i in 0 until data.content!!.size) {
                        builderCont.append(data.content!![i]).append("\r\n")
                    }
                    // This is stored on the activity because NotificationShowListener reads it
                    // later to build its popup.
                    activity.notificationContent = builderCont.toString()
                    // When nextShow is true the popup appears every time. Otherwise it appears
                    // only if NotificationHelper calls noFirstLoginListener for the
                    // "showNotification" key.
                    if (data.nextShow) {
                        RemindPopUpWindow(activity, activity.mLinRootView).initView()
                                .setFocusable(true)
                                .setRemindMsg(data.title.toString())
                                .setContentMsg(activity.notificationContent)
                                .showSingleBtn(true)
                                .setSingleBtnContent(data.buttonName)
                                .setSingleOnClickListener(SmsServiceClickCallback(data))
                                .show()
                    } else {
                        NotificationHelper.show(activity, "showNotification", NotificationShowListener(data, this))
                    }
                }
            }

        }

        class SmsServiceClickCallback constructor(private val bean:FetchNotificationResponseDTO.DataBean ): RemindPopUpWindow.OnSingleClickListener {
            override fun onClick() {
                // Only the "notification_sms" action navigates. Any other or empty buttonUrl does
                // nothing here.
                if (ResourceUtils.isNotEmpty(bean.buttonUrl) && bean.buttonUrl == "notification_sms") {
                    ARouter.getInstance().build("/parking/sMSServiceDescActivity").navigation()
                }
            }

        }

        class NotificationShowListener constructor(private val bean:FetchNotificationResponseDTO.DataBean, val observer:NotificationObserver):IsFirstLoginListener{
            /**
             * The first-time case for this key shows no popup.
             */
            override fun firstLoginListener() {
            }

            override fun noFirstLoginListener() {
                RemindPopUpWindow(observer.activity, observer.activity.mLinRootView).initView()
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


    class VoiceCallConfirmCallback constructor(private val bean:FetchDeviceInfoResponseDTO.DataBean, val observer:DeviceInfoObserver) : RemindPopUpWindow.OnRightClickListener {
        override fun onClick() {
            if (ResourceUtils.isNotEmpty(observer.activity.callPhoneSn)) {
                YunEasySDKUtils.getInstance().makeCall(observer.activity.callPhoneSn)
                // toggleSpeaker flips the current state, so it is called only when the speaker is
                // off, which always leaves it on.
                if (!YunEasySDKUtils.getInstance().isSpeakerEnabled()) {
                    YunEasySDKUtils.getInstance().toggleSpeaker()
                }
                // The call is reported only when one was actually placed.
                observer.activity.mViewModel.reportCall(ParkInfoManager.getInstance().getUserId().toString(), ParkInfoManager.getInstance().getUserName().toString())
            } else {
                ToastUtils.showToast(observer.activity, ResourceUtils.getString(observer.activity, R.string.str_device_no_support))
            }
            // The stuck vehicle screen opens whether or not the call could be made.
            observer.activity.openStuckVehicleManagerActivity(bean)
        }

    }

    class VoicePhoneCallConfirmCallback constructor(private val bean:FetchDeviceInfoResponseDTO.DataBean, val observer:DeviceInfoObserver) : RemindPopUpWindow.OnRightClickListener {
        override fun onClick() {
            // After dialling, the stuck vehicle screen is opened for the same device data.
            DeviceInfo.dialPhone(observer.activity, observer.activity.phoneNumber)
            observer.activity.openStuckVehicleManagerActivity(bean)
        }

    }

    class DeviceInfoObserver constructor(val activity: MainActivity) : Observer<String> {


        override fun onChanged(s: String?) {
            val deviceInfoVO = Gson().fromJson(s, FetchDeviceInfoResponseDTO::class.java)
            val data = deviceInfoVO.data
            if (data != null) {
                // The voice call path needs a call serial number, a device number and device type
                // "3". It is checked first, so it wins over the phone-number path when both could
                // apply.
                if (ResourceUtils.isNotEmpty(activity.callPhoneSn) && ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().getDeviceNo()) && ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().getDeviceType()) && ParkInfoManager.getInstance().getDeviceType() == "3") {
                    RemindPopUpWindow(activity, activity.mLinRootView).initView()
                            .setFocusable(true)
                            .setRemindMsg(ResourceUtils.getString(activity, R.string.str_voice_call))
                            .setContentMsg(ResourceUtils.getString(activity, R.string.str_is_sure_voice_call))
                            .setDefaultLeftClick()
                            .setRightOnClickListener(VoiceCallConfirmCallback(data, this))
                            .show()

                } else if (ResourceUtils.isNotEmpty(activity.phoneNumber) && ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().getDeviceNo()) && ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().getDeviceType()) && ParkInfoManager.getInstance().getDeviceType() == "3") {
                    RemindPopUpWindow(activity, activity.mLinRootView).initView()
                            .setFocusable(true)
                            .setRemindMsg(ResourceUtils.getString(activity, R.string.str_voice_call))
                            .setContentMsg(ResourceUtils.getFormattedString(activity, R.string.str_is_sure_voice_call_phone, activity.phoneNumber))
                            .setDefaultLeftClick()
                            .setRightOnClickListener(VoicePhoneCallConfirmCallback(data, this))
                            .show()

                } else {
                    // With no usable call target, the stuck vehicle screen opens directly without
                    // a prompt.
                    activity.openStuckVehicleManagerActivity(data)
                }
            }

        }
    }
}
