package com.android.icetech.base.alive

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import com.android.icetech.base.event.EventDoubleStringDTO
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opened by KeepAliveReceiver when the screen goes off: a one-pixel window that keeps the app in
 * the foreground while the screen is dark. The screen coming on (EVENT_KEEP_ALIVE) closes it.
 */
class KeepAliveActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.START or Gravity.TOP)
        window.attributes = window.attributes.apply {
            x = 0
            y = 0
            width = 1
            height = 1
        }
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventDoubleStringDTO) {
        if (eventMsg.key == "EVENT_KEEP_ALIVE") finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
