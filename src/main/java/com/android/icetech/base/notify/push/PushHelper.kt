/*
 * Keeps no state: each call takes the caller's Context, so the check and the settings page both
 * refer to the package that Context belongs to.
 */
package com.android.icetech.base.notify.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * 消息通知: whether the system lets this app post notifications, and the settings page that
 * changes it.
 */
object PushHelper {

    fun isPushEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun openPushSettings(context: Context) {
        // Android 8.0 (API 26) and later have a page for just this app's notifications. Older
        // versions lack that action, so they fall back to the app's details page, addressed by a
        // package: URI.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        }
        // Without this flag, startActivity from a Context that is not an activity fails. With it,
        // the call works from any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
