package com.android.icetech.base.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.impl.router.YunEasySDKConfigService
import midevel.sdk.Midevel

import app.util.log.AppLogger

@Route(path = "/base/yunEasySDKConfigImpl")
class YunEasySDKConfigImpl : YunEasySDKConfigService {

    override fun init(context: Context?) {

    }

    /**
     * Starts the intercom (SIP) service; the SIP account registers once the current user is known.
     */
    override fun registerYunEasySDK(context: Context) {
        Midevel.initSdk(context)
        AppLogger.debug("fetch init sdk", "register yun easy sdk success")
    }
}
