/*
 * Wraps a full-screen PopupWindow built from pop_time_picker_dialog. Calls run as a chain.
 * initView comes first, since it fills the lateinit views that every other method reads.
 * setTitleMsg and setOnTimeSelectListener follow, and then show, which anchors the panel to the
 * bottom of rootView.
 */
package app.ui.popup2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.config2.R2
import app.ui.ResourceUtils
import com.android.icetech.base.ui.wheelview.Wheel3DView

/**
 * 时间选择框: a bottom panel with three wheels, the half of the day (the AM and PM labels of
 * TimeCycleEnum), the hour "00" to "11" and the minute "00" to "59". Confirm reports the three
 * picked texts and closes the panel; cancel or a tap on the dimmed area closes it.
 */
class TimePickerDialog(private val context: Context, private val rootView: View) {

    interface TimeSelectListener {
        fun onTimeSelect(timeQuantum: String, hour: String, minute: String)
    }

    private lateinit var popUpWindow: PopupWindow
    private lateinit var tvTitle: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var wheelQuantum: Wheel3DView
    private lateinit var wheelHour: Wheel3DView
    private lateinit var wheelMinute: Wheel3DView

    fun initView(): TimePickerDialog {
        val view = View.inflate(context, R2.layout.pop_time_picker_dialog, null)
        tvTitle = view.findViewById(R2.id.tv_title)
        tvConfirm = view.findViewById(R2.id.tv_confirm)
        wheelQuantum = view.findViewById(R2.id.view_wheel_quantum)
        wheelHour = view.findViewById(R2.id.view_wheel_hour)
        wheelMinute = view.findViewById(R2.id.view_wheel_minute)
        wheelQuantum.entries = arrayOf(ResourceUtils.getString(context, R2.string.str_morning),
            ResourceUtils.getString(context, R2.string.str_afternoon))
        wheelHour.entries = Array(12) { String.format("%02d", it) }
        wheelMinute.entries = Array(60) { String.format("%02d", it) }
        // MATCH_PARENT both ways makes the popup cover the whole screen, so the half-transparent
        // view_bg behind the panel catches every tap outside it.
        popUpWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(context, android.R.color.transparent))
        // Focusable lets the popup take key input, so the back key goes to it rather than to the
        // screen below.
        popUpWindow.isFocusable = true
        val bg = view.findViewById<View>(R2.id.view_bg)
        bg.alpha = 0.5f
        bg.setOnClickListener { dismiss() }
        view.findViewById<View>(R2.id.tv_dismiss).setOnClickListener { dismiss() }
        return this
    }

    fun setTitleMsg(title: String): TimePickerDialog {
        tvTitle.text = title
        return this
    }

    fun setOnTimeSelectListener(listener: TimeSelectListener): TimePickerDialog {
        // Each call replaces the confirm click handler, so only the last listener is told. Until
        // this is called, confirm has no handler here.
        tvConfirm.setOnClickListener {
            listener.onTimeSelect(wheelQuantum.currentItem.toString(), wheelHour.currentItem.toString(),
                wheelMinute.currentItem.toString())
            dismiss()
        }
        return this
    }

    fun show(): TimePickerDialog {
        // A second show while the panel is open does nothing, rather than showing the window
        // twice.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    fun dismiss() {
        // Does nothing when the panel is already closed, so the background, cancel and confirm
        // paths can all call it.
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }
}
