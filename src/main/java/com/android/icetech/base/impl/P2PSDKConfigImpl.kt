/*
 * Wraps P2PClient start and stop as an ARouter provider: registerP2P and unRegisterP2P each log
 * after the client call returns.
 */
package com.android.icetech.base.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.impl.router.P2PSDKConfigService
import com.yhzl.p2p.P2PClient

import app.util.log.AppLogger

@Route(path = "/base/p2PSDKConfigService")
class P2PSDKConfigImpl: P2PSDKConfigService {

    override fun init(context: Context?) {

    }

    companion object {
        /**
         * Declared in the companion object, so it runs without an instance; System.loadLibrary
         * throws UnsatisfiedLinkError when p2pJni is missing.
         */
        fun loadNative() {
            System.loadLibrary("p2pJni")
        }
    }
    override fun unRegisterP2P() {
        P2PClient.uninit().also {
            AppLogger.debug("fetch init sdk","unregister p2p sdk success")
        }
    }

    override fun registerP2P()  {
        P2PClient.init().also {
            AppLogger.debug("fetch init sdk","register p2p sdk success")
        }
    }
}
