package com.android.icetech.base.utils.first

import android.content.Context
import com.android.icetech.base.utils.storage.LocalDataSaver

/**
 * 通知展示: tells the listener whether the notice under this key is seen for the first time today.
 */
object NotificationHelper {

    fun show(context: Context, key: String, listener: IsFirstLoginListener) {
        LocalDataSaver.saveLocalData(context, key, listener)
    }
}
