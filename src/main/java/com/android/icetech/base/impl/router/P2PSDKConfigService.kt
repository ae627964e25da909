/*
 * ARouter provider contract for starting and stopping the P2P SDK.
 */
package com.android.icetech.base.impl.router

import com.alibaba.android.arouter.facade.template.IProvider

interface P2PSDKConfigService : IProvider{
    fun unRegisterP2P()

    fun registerP2P()
}
