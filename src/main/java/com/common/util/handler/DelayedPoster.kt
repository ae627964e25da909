package com.common.util.handler

import android.os.Handler
import android.os.Looper

/**
 * Posts tasks to the main thread after a delay (the image loaders' retry).
 */
class DelayedPoster {

    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }
}
