package com.android.icetech.base.push.utils

import android.content.Context
import com.android.icetech.base.notify.push.PushHelper

/**
 * 通知权限: the main screen's names for PushHelper's check and settings page.
 */
object PushUtils {

    fun isNotificationEnabled(context: Context): Boolean = PushHelper.isPushEnabled(context)

    fun openNotificationSettings(context: Context) = PushHelper.openPushSettings(context)
}
