package com.android.icetech.base.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.impl.router.DHVideoSDKConfigService
import utils.dh.SDKInstance

import app.util.log.AppLogger

@Route(path = "/base/dHVideoSDKConfigService")
class DHVideoSDKConfigImpl : DHVideoSDKConfigService {

    override fun init(context: Context?) {

    }

    /**
     * Loads the OEM info from the assets and starts the cloud video SDK with it; the live-video
     * screens log in through DHSDKUtils afterwards.
     */
    override fun registerDHVideo(context: Context) {
        SDKInstance.initSdk(context)
        AppLogger.debug("fetch init sdk", "register dh video sdk success")
    }
}
