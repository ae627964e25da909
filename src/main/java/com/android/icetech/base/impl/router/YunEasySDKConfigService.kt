/*
 * ARouter provider contract for registering the YunEasy SDK with a Context.
 */
package com.android.icetech.base.impl.router

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface YunEasySDKConfigService : IProvider{
    fun registerYunEasySDK(context: Context)
}
