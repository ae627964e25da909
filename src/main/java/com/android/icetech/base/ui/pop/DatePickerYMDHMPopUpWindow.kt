package com.android.icetech.base.ui.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import app.picker.BasePopUpWindow
import com.android.icetech.base.ui.timerpicker.DateWheels
import com.android.icetech.parking.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 年月日时分选择框: a panel dropped below the anchor view with year, month, day, hour and minute
 * columns between a first and a last date ("yyyy/MM/dd HH:mm"). Confirm reports the picked time in
 * that form and closes the panel; cancel, or a tap on the dimmed area when cancelable, closes it
 * without a pick.
 */
class DatePickerYMDHMPopUpWindow private constructor(
    private val context: Context,
    rootView: View,
    private val onPicked: (String) -> Unit,
    startDate: String,
    endDate: String
) : BasePopUpWindow<DatePickerYMDHMPopUpWindow>() {

    fun interface OnTimeSelectedListener {
        fun onTimeSelected(time: String)
    }

    fun interface OnTimeSelectListener {
        fun onTimeSelect(time: String)
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    interface OnCancelListener {
        fun onCancel()
    }

    interface OnDateSetListener {
        fun onSet()
    }

    constructor(context: Context, rootView: View, listener: OnTimeSelectedListener, startDate: String, endDate: String) :
            this(context, rootView, { time: String -> listener.onTimeSelected(time) }, startDate, endDate)

    constructor(context: Context, rootView: View, listener: OnTimeSelectListener, startDate: String, endDate: String) :
            this(context, rootView, { time: String -> listener.onTimeSelect(time) }, startDate, endDate)

    private val titleText: TextView
    private val viewBg: View
    private val wheels: DateWheels
    private var dismissListener: OnDismissListener? = null
    private var cancelListener: OnCancelListener? = null

    init {
        val view = View.inflate(context, R.layout.pop_date_picker_ymdhm, null)
        titleText = view.findViewById(R.id.tv_title)
        viewBg = view.findViewById(R.id.view_bg)
        wheels = DateWheels(
            view.findViewById(R.id.year_pv), view.findViewById(R.id.month_pv), view.findViewById(R.id.day_pv),
            view.findViewById(R.id.hour_pv), view.findViewById(R.id.minute_pv), startDate, endDate
        )
        setup(context, view, rootView)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { cancel() }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            onPicked(wheels.format(PATTERN))
            dismiss()
            dismissListener?.onDismiss()
        }
    }

    private fun cancel() {
        dismiss()
        cancelListener?.onCancel()
        dismissListener?.onDismiss()
    }

    fun setTitle(title: String): DatePickerYMDHMPopUpWindow {
        titleText.text = title
        return this
    }

    fun setLoop(loop: Boolean): DatePickerYMDHMPopUpWindow {
        wheels.setLoop(loop)
        return this
    }

    /** When cancelable, a tap on the dimmed area below the panel closes it like cancel. */
    fun setCancelable(cancelable: Boolean): DatePickerYMDHMPopUpWindow {
        viewBg.setOnClickListener(if (cancelable) View.OnClickListener { cancel() } else null)
        return this
    }

    fun setOnDismissListener(listener: OnDismissListener): DatePickerYMDHMPopUpWindow {
        dismissListener = listener
        return this
    }

    fun setOnCancelListener(listener: OnCancelListener): DatePickerYMDHMPopUpWindow {
        cancelListener = listener
        return this
    }

    /** Opens the panel on the given time ("yyyy/MM/dd HH:mm", dashes accepted). */
    fun setDate(time: String) {
        wheels.select(time)
        show()
    }

    companion object {
        private const val PATTERN = "yyyy/MM/dd HH:mm"

        const val DEFAULT_START_DATE = "2018/01/01 00:00"

        /** The moment the class was first used, in the panel's form. */
        val DEFAULT_END_DATE: String = SimpleDateFormat(PATTERN, Locale.CHINA).format(Date())
    }
}
