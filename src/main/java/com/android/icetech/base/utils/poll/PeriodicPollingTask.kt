/*
 * Timer task that PollingUtils schedules when the caller gives its own period.
 */
package com.android.icetech.base.utils.poll

import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PeriodicPollingTask(private val listener: PollingUtils.PollingCallBack) : TimerTask() {

    override fun run() {
        // Posts onPoll to the main dispatcher; the timer thread does not wait for it.
        GlobalScope.launch (context = Dispatchers.Main) {
            listener.onPoll()
        }
    }
}
