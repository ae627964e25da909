package com.android.icetech.base.utils.app

import android.annotation.SuppressLint
import android.content.Context

/**
 * Holds the application context for code that has none at hand. The Application sets it first
 * thing on start.
 */
@SuppressLint("StaticFieldLeak")
object ContextHolder {

    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = context
}
