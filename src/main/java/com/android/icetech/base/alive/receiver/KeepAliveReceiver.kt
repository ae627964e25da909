/*
 * Opens KeepAliveActivity when the screen goes off and posts an EVENT_KEEP_ALIVE event on the
 * default EventBus when it comes on. On every broadcast it also makes sure CallEventService is
 * running.
 */
package com.android.icetech.base.alive.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.utils.ServiceUtil
import app.util.log.AppLogger
import com.android.icetech.base.alive.KeepAliveActivity
import com.android.icetech.base.event.EventDoubleStringDTO
import com.android.icetech.base.voice.service.CallEventService
import org.greenrobot.eventbus.EventBus

class KeepAliveReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_SCREEN_OFF) {
            AppLogger.instance.debug("fetch screen state ", "blank screen state")
            // A receiver's context is not an Activity, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(Intent(context,KeepAliveActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else if (intent.action == Intent.ACTION_SCREEN_ON) {
            AppLogger.instance.debug("fetch screen state ","bright screen state")
            EventBus.getDefault().post(EventDoubleStringDTO("EVENT_KEEP_ALIVE", ""))
        }

        // This check runs for any action delivered, not only the two screen actions, and looks the
        // service up by its fully qualified class name.
        if(!ServiceUtil.isServiceRunning("com.android.icetech.base.voice.service.CallEventService",context)){
            context.startService(Intent(context, CallEventService::class.java))
            AppLogger.instance.debug("fetch call event service is finish"," start call event service")
        }

        AppLogger.instance.debug(
            "fetch call event service ",
            "state " + ServiceUtil.isServiceRunning(
                "com.android.icetech.base.voice.service.CallEventService",
                context
            )
        )
    }

}
