/*
 * ARouter provider contract for registering the DH video SDK with a Context.
 */
package com.android.icetech.base.impl.router

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface DHVideoSDKConfigService :IProvider{
    /***
     * 注册DH视频SDK
     */
    fun registerDHVideo(context: Context)
}
