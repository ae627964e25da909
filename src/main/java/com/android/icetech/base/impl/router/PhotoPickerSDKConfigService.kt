/*
 * ARouter provider contract for registering the photo picker with a Context.
 */
package com.android.icetech.base.impl.router

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface PhotoPickerSDKConfigService :IProvider{
    fun registerPhotoPicker(context: Context)
}
