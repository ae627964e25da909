package com.android.icetech.base.utils.storage

import android.annotation.SuppressLint
import android.content.Context
import com.android.icetech.base.utils.first.IsFirstLoginListener
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 本地日期记录: keeps, per key, the day it was last seen. The first call of a day for a key reaches
 * firstLoginListener, later calls that day noFirstLoginListener; loginDone follows either.
 */
object LocalDataSaver {

    private const val PREFS_NAME = "local_data"

    interface FirstLoginInitListener : IsFirstLoginListener {
        fun loginDone() {}
    }

    @SuppressLint("SimpleDateFormat")
    fun saveLocalData(context: Context, key: String, listener: IsFirstLoginListener) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        if (prefs.getString(key, null) != today) {
            prefs.edit().putString(key, today).apply()
            listener.firstLoginListener()
        } else {
            listener.noFirstLoginListener()
        }
        if (listener is FirstLoginInitListener) {
            listener.loginDone()
        }
    }
}
