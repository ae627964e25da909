/*
 * ARouter provider contract for registering analytics with debug flag, key and appStore.
 */
package com.android.icetech.base.impl.router

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface UMConfigService : IProvider{
    fun registerUM(context: Context, isDebug: Boolean, appKey: String, appStore: String)
}
