/*
 * ARouter provider contract for registering push, with debug output set by isDebug.
 */
package com.android.icetech.base.impl.router

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface XGPushSDKConfigService : IProvider{
    fun registerXGPush(context: Context, isDebug: Boolean)
}
