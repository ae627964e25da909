/*
 * Registers the device with the XG push service. It sets debug output from isDebug, enables the
 * extra vendor channels with their ids and keys, and starts registration with a callback that only
 * logs the result. It then passes any stored token to XgPushUtils.
 */
package com.android.icetech.base.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.impl.router.XGPushSDKConfigService
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager

import app.push.XgPushUtils
import com.android.icetech.base.config.AppConfig
import app.ui.ResourceUtils
import app.util.log.AppLogger

@Route(path = "/base/xGPushSDKConfigService")
class XGPushSDKConfigImpl :XGPushSDKConfigService{

    override fun init(context: Context?) {

    }

    override fun registerXGPush(context: Context, isDebug: Boolean) {
        XGPushConfig.enableDebug(context, isDebug)
        // 小米推送
        XGPushConfig.enableOtherPush(context, true)
        XGPushConfig.setMiPushAppId(context, "YOUR_MIPUSH_APP_ID")
        XGPushConfig.setMiPushAppKey(context, "YOUR_MIPUSH_APP_KEY")
        // OPPO 推送
        XGPushConfig.setOppoPushAppId(context, "YOUR_OPPO_PUSH_APP_ID")
        XGPushConfig.setOppoPushAppKey(context, "YOUR_OPPO_PUSH_APP_KEY")
        // 魅族推送
        XGPushConfig.setMzPushAppId(context, "YOUR_MZ_PUSH_APP_ID")
        XGPushConfig.setMzPushAppKey(context, "YOUR_MZ_PUSH_APP_KEY")
        // Registration is asynchronous. Neither callback branch retries or stores the returned
        // token.
        XGPushManager.registerPush(context, object : XGIOperateCallback {
            override fun onSuccess(data: Any, flag: Int) {
                AppLogger.debug("fetch xg push", "register xg success and token =$data")
            }

            override fun onFail(data: Any, errCode: Int, msg: String) {
                AppLogger.debug("fetch xg push", "register error and error code = $errCode error msg = $msg")
            }
        })

        // A stored token is passed on only when it is non-null and passes
        // ResourceUtils.isNotEmpty. The token is read from the ParkInfoManager singleton on each
        // call.
        if(AppConfig.ParkInfoManager.getInstance().getXGToken() != null && ResourceUtils.isNotEmpty(AppConfig.ParkInfoManager.getInstance().getXGToken()!!)){
            XgPushUtils.registerXGPush(context, AppConfig.ParkInfoManager.getInstance().getXGToken()!!)
        }
    }
}
