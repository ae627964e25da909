/*
 * Logs the user out by tearing down session state in one pass. It closes all tracked activities,
 * unregisters push with mContext, wipes stored login and park data, and takes the SDK offline. It
 * then posts two EventBus events, after the stored data is already cleared. mContext starts as the
 * context from ContextHolder, so call setContext before resetAll if another context should be
 * used.
 */
package app.startup

import android.annotation.SuppressLint
import android.content.Context
import app.push.XgPushUtils
import app.sdk.manager.SdkManager
import app.ui.ResourceUtils
import app.ui.activity.ActivityPageManager
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventDoubleStringDTO
import com.android.icetech.base.utils.app.ContextHolder
import com.android.icetech.base.voice.service.FloatingWindowService
import org.greenrobot.eventbus.EventBus

/**
 * 功能：清理类
 */
@SuppressLint("StaticFieldLeak")
object AppCleaner {

    /**
     * The application's context unless setContext hands another one over.
     */
    private var mContext: Context = ContextHolder.getContext()

    /**
     * Replaces the context that later resetAll calls pass to push unregistration; the object holds
     * it statically.
     */
    fun setContext(context: Context) {
        mContext = context
    }

    /**
     * 执行清理操作
     */
    fun resetAll() {

        ActivityPageManager.getInstance().removeAllActivity()

        XgPushUtils.unRegisterXGPush(mContext)

        // Stored lists and IDs are cleared, while the five login fields are overwritten with empty
        // strings instead.
        AppConfig.ParkInfoManager.getInstance().apply {
            clearToken()
            clearUserId()
            clearUserName()
            clearUserPhone()
            clearParkId()
            clearParkName()
            clearParkCode()
            clearRoleId()
            clearRoleName()
            clearDeptId()
            clearDeptName()
            clearMenuList()
            clearChannelList()
            clearLaneList()
            clearDeviceList()
            clearCameraList()
            setLoginAccount("")
            setLoginPassword("")
            setLoginTime("")
            setLoginDevice("")
            setLoginAddress("")
            if (ResourceUtils.isNotEmpty(AppConfig.ParkInfoManager.getInstance().getSearchHistory())) {
                clearSearchHistory()
            }
            if (ResourceUtils.isNotEmpty(AppConfig.ParkInfoManager.getInstance().getPlateHistory())) {
                clearPlateHistory()
            }
            if (ResourceUtils.isNotEmpty(AppConfig.ParkInfoManager.getInstance().getMessageHistory())) {
                clearMessageHistory()
            }
        }

        // Any active call is ended before the SDK goes offline and its listener is detached.
        SdkManager.getInstance().apply {
            terminateCall()
            goOffline()
            removeListener()
        }

        //关闭浮动窗口服务
        if (FloatingWindowService.isRunning()) {
            // The floating window is closed by posting an event rather than by stopping the
            // service here, and only when isRunning reports true.
            EventBus.getDefault().post(EventDoubleStringDTO("CLOSE_FLOATING_WINDOW", ""))
        }

        // 发送停止通话事件
        EventBus.getDefault().post(BaseEventData("CALL_EVENT_STOP", 0, true))
    }

}
