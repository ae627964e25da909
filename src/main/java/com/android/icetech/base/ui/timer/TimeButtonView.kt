/*
 * A button that runs a one-minute countdown: setTimer resets the remaining time, disables the
 * button and schedules a java.util.Timer task every second. Each run posts message 1 to han, which
 * applies text and background changes on the thread whose looper created it instead of on the
 * timer thread. When the count drops below zero, the handler re-enables the button, restores the
 * default text and stops the timer. Detaching from the window also stops the timer and drops
 * queued ticks.
 */
package com.android.icetech.base.ui.timer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.widget.Button
import com.android.icetech.base.R
import app.ui.ResourceUtils
import java.util.Timer
import java.util.TimerTask

class TimeButtonView : Button {
    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    @SuppressLint("HandlerLeak")
    var han: Handler = TickHandler()
    private var remainingTime: Long = 0 // 倒计时的时间
    private var totalTime: Long = 60 * 1000 // 总时间
    private var unit: String = "s" // 秒数 单位 s
    private var defaultText: String = ResourceUtils.getString(context, R.string.base_phone_code)


    @SuppressLint("SetTextI18n")
    fun setTimer() {
        initTimer()
        text = "${remainingTime / 1000}$unit"
        isEnabled = false
        // The delay is zero and the period 1000 ms, so the first tick arrives at once and repeats
        // the text just set.
        timer!!.schedule(timerTask, 0, 1000)
    }

    private fun initTimer() {
        clearTimer()
        remainingTime = totalTime
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                han.sendEmptyMessage(1)
            }
        }
    }

    fun clearTimer() {
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
    }

    override fun onDetachedFromWindow() {
        clearTimer()
        han.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    inner class TickHandler : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            // The text is shown before the decrement. Starting from 60000, the ticks show 60s, 59s
            // … 0s, and the 0s tick leaves -1000, which ends the countdown after 61 ticks.
            text = "${remainingTime / 1000}$unit"
            remainingTime -= 1000
            setBackgroundColor(ResourceUtils.getColor(context, R.color.color_grey_C1C1C1))
            if (remainingTime < 0) {
                isEnabled = true
                text = defaultText
                // 取消定时器
                clearTimer()
                setBackgroundColor(ResourceUtils.getColor(context, R.color.color_blue_0070CC))
            }
        }
    }
}
