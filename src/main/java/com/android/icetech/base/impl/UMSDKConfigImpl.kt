/*
 * Sets up the Umeng analytics and share SDKs in one registerUM call. Logging follows isDebug, and
 * the same appKey and appStore go to preInit and then to init. Share platform keys and file
 * providers are set after that.
 */
package com.android.icetech.base.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.impl.router.UMConfigService
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

import app.util.log.AppLogger

@Route(path = "/base/uMConfigService")
class UMSDKConfigImpl: UMConfigService {
    override fun init(context: Context?) {

    }

    override fun registerUM(
        context: Context,
        isDebug: Boolean,
        appKey: String,
        appStore: String
    )  {
        // This is set before preInit, so the log output covers initialisation.
        UMConfigure.setLogEnabled(isDebug)
        UMConfigure.preInit(context, appKey, appStore)
        UMConfigure.init(context, appKey, appStore, 1, null)
        // In manual mode, screens are not tracked automatically, so each one must report its own
        // page start and end.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
        PlatformConfig.setWXFileProvider("com.android.icetech.base.fileProvider")
        PlatformConfig.setWXWork(
            "YOUR_WXWORK_APP_ID",
            "YOUR_WXWORK_APP_SECRET",
            "YOUR_WXWORK_AGENT_ID",
            "YOUR_WXWORK_SCHEMA"
        )
        PlatformConfig.setWXWorkFileProvider("com.android.icetech.base.fileProvider")
        AppLogger.debug("fetch init sdk", "register um sdk success")
    }
}
