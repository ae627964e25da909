/*
 * Runs one shared minute:second countdown that reports each one-second step as an "MM:SS" string
 * and then a finish event. startCountDown must be called first to install the handler that holds
 * the listener. initTimer then resets the shared minute and second and schedules a Timer task that
 * fires at once and then every 1000 ms. Each task run only posts an empty message, so all counting
 * and listener calls happen in CountDownHandler on the thread whose Looper created it. cancel
 * stops the timer and sets both counters to -1.
 */
package utils.countdown

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import java.util.Timer
import java.util.TimerTask

/**
 * Count Down Timer工具类
 *
 */
@SuppressLint("StaticFieldLeak")
object CountDownUtils {
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Remaining time shared by initTimer, cancel and the handler; only the handler decrements it.
     */
    private var minute = 0
    private var second = 0
    private var handler: Handler? = null

    /**
     * 倒计时监听
     *
     */
    interface CountDownListener {
        // 计时器到期
        fun onFinish()

        fun onTick(time: String)
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     * @return CountDownUtils
     */
    fun startCountDown(listener: CountDownListener): CountDownUtils {
        handler = CountDownHandler(listener)
        return this
    }

    /**
     * 开始计时
     *
     * @param mMinute 分钟
     * @param mSecond 秒
     * @return CountDownUtils
     */
    fun initTimer(mMinute: Int, mSecond: Int): CountDownUtils {
        minute = mMinute
        second = mSecond
        // Cancels any earlier timer, so a restart never leaves two tasks posting ticks.
        timer?.cancel()
        timerTask = CountDownTask()
        timer = Timer()
        timer?.schedule(timerTask, 0, 1000)
        return this
    }

    /**
     * 取消计时
     */
    fun cancel() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        if (timerTask != null) {
            timerTask = null
        }
        minute = -1
        second = -1
    }

    private class CountDownTask : TimerTask() {
        override fun run() {
            val message = Message()
            message.what = 0
            handler?.sendMessage(message)
        }
    }

    @SuppressLint("HandlerLeak")
    private class CountDownHandler(val listener: CountDownListener) :
        Handler() {
        override fun handleMessage(msg: Message) {
            // Trace for initTimer(0, 2): the first tick posts "00:01" and the second "00:00". The
            // third, two seconds after start, calls onFinish and stops the timer.
            if (minute == 0) {
                if (second == 0) {
                    listener.onFinish()
                    if (timer != null) {
                        timer?.cancel()
                        timer = null
                    }
                    if (timerTask != null) {
                        timerTask = null
                    }
                } else {
                    --second
                    if (second >= 10) {
                        listener.onTick("0$minute:$second")
                    } else {
                        listener.onTick("0$minute:0$second")
                    }
                }
            } else {
                // Borrows a minute: 1:00 becomes 0:59 and shows "00:59". Second is now 59, so it
                // needs no zero padding.
                if (second == 0) {
                    second = 59
                    --minute
                    if (minute >= 10) {
                        listener.onTick("$minute:$second")
                    } else {
                        listener.onTick("0$minute:$second")
                    }
                } else {
                    --second
                    // Each part below 10 gets a leading zero; for example, minute 12 and second 5
                    // give "12:05".
                    if (second >= 10) {
                        if (minute >= 10) {
                            listener.onTick("$minute:$second")
                        } else {
                            listener.onTick("0$minute:$second")
                        }
                    } else {
                        if (minute >= 10) {
                            listener.onTick("$minute:0$second")
                        } else {
                            listener.onTick("0$minute:0$second")
                        }
                    }
                }
            }
        }
    }
}
