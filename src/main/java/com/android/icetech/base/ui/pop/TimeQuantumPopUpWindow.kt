package com.android.icetech.base.ui.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.android.icetech.base.ui.timerpicker.DateWheels
import com.android.icetech.parking.R

/**
 * 时间段选择框: picks a start and an end time ("yyyy-MM-dd HH:mm") with one set of year to minute
 * columns. The two labels above the columns show both times; a tap on a label makes the columns
 * edit that time. Confirm reports the earlier time first and closes the panel.
 */
class TimeQuantumPopUpWindow(
    private val context: Context,
    private val rootView: View,
    startBound: String,
    endBound: String
) {

    interface OnTimeConfirmListener {
        fun onTimeConfirm(startTime: String, endTime: String)
    }

    private val popupWindow: PopupWindow
    private val startText: TextView
    private val endText: TextView
    private val viewBg: View
    private val wheels: DateWheels
    private var editingEnd = false
    private var startTime = ""
    private var endTime = ""

    init {
        val view = View.inflate(context, R.layout.pop_time_quantum, null)
        startText = view.findViewById(R.id.tv_start_time)
        endText = view.findViewById(R.id.tv_end_time)
        viewBg = view.findViewById(R.id.view_bg)
        wheels = DateWheels(
            view.findViewById(R.id.year_pv), view.findViewById(R.id.month_pv), view.findViewById(R.id.day_pv),
            view.findViewById(R.id.hour_pv), view.findViewById(R.id.minute_pv), startBound, endBound
        )
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        startText.setOnClickListener { switchTo(false) }
        endText.setOnClickListener { switchTo(true) }
    }

    val isShowing: Boolean
        get() = popupWindow.isShowing

    /** A focusable panel closes on back and on a tap on the dimmed area. */
    fun setFocusable(focusable: Boolean): TimeQuantumPopUpWindow {
        popupWindow.isFocusable = focusable
        viewBg.setOnClickListener(if (focusable) View.OnClickListener { dismiss() } else null)
        return this
    }

    fun setOutsideTouch(outsideTouchable: Boolean): TimeQuantumPopUpWindow {
        popupWindow.isOutsideTouchable = outsideTouchable
        return this
    }

    fun setOnTimeConfirmListener(listener: OnTimeConfirmListener): TimeQuantumPopUpWindow {
        popupWindow.contentView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            keepEdited()
            if (DateWheels.parse(startTime)!!.after(DateWheels.parse(endTime))) {
                listener.onTimeConfirm(endTime, startTime)
            } else {
                listener.onTimeConfirm(startTime, endTime)
            }
            dismiss()
        }
        return this
    }

    /** Opens the panel with both times set to the given one and the start time being edited. */
    fun setCurrentDate(time: String) {
        wheels.select(time)
        startTime = wheels.format(PATTERN)
        endTime = startTime
        editingEnd = false
        showTimes()
        if (!popupWindow.isShowing) {
            popupWindow.showAsDropDown(rootView)
        }
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    private fun switchTo(end: Boolean) {
        keepEdited()
        editingEnd = end
        wheels.select(if (end) endTime else startTime)
        showTimes()
    }

    private fun keepEdited() {
        if (editingEnd) endTime = wheels.format(PATTERN) else startTime = wheels.format(PATTERN)
    }

    private fun showTimes() {
        startText.text = startTime
        endText.text = endTime
        val active = context.resources.getColor(R.color.color_blue_007EE6, null)
        val idle = context.resources.getColor(R.color.color_grey_888888, null)
        startText.setTextColor(if (editingEnd) idle else active)
        endText.setTextColor(if (editingEnd) active else idle)
    }

    companion object {
        private const val PATTERN = "yyyy-MM-dd HH:mm"

        /** The first and the last time the panel offers. */
        const val START_TIME_TYPE = "2018/01/01 00:00"
        const val END_TIME_TYPE = "2099/12/31 23:59"
    }
}
