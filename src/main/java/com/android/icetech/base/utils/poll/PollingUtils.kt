/*
 * Polls a callback on the main thread, starting one second after start and then repeating every
 * period, through one Timer per instance. Each start cancels the running timer first, so only one
 * schedule stays active.
 */
package com.android.icetech.base.utils.poll

import java.util.Timer

class PollingUtils {

    interface PollingCallBack {
        fun onPoll()
    }

    private var timer : Timer? = null

    /**
     * 开始轮询（默认轮询间隔时间）
     * @param mListener PollingCallBack
     */
    fun startPolling(mListener: PollingCallBack){
        // A cancelled Timer cannot be scheduled again, so a new one is created after cancelling.
        timer?.cancel()
        timer = Timer()
        val task = FixedPollingTask(mListener)
        timer?.schedule(task, INITIAL_DELAY.toLong(), DEFAULT_PERIOD.toLong())
    }

    /**
     * 开始轮询
     * @param mListener PollingCallBack
     * @param period Long 轮询间隔时间
     */
    fun startPolling(mListener: PollingCallBack, period : Long){
        timer?.cancel()
        timer = Timer()
        val task = PeriodicPollingTask(mListener)
        // 一秒后执行，period间隔时长
        timer?.schedule(task, INITIAL_DELAY.toLong(), period)
    }

    /**
     * 停止轮询
     */
    fun stopPolling(){
        // The cancelled timer stays in the field; the next start replaces it.
        timer?.cancel()

    }

    companion object {
        const val INITIAL_DELAY = 1000
        const val DEFAULT_PERIOD = 1000

        private var instance: PollingUtils? = null

        private fun setInstance(pollingUtils: PollingUtils) {
            instance = pollingUtils
        }

        /**
         * Synchronized so concurrent first calls share one lazily created instance.
         */
        @Synchronized
        fun getInstance(): PollingUtils {
            if (instance == null) {
                setInstance(PollingUtils())
            }

            return instance!!
        }
    }
}
