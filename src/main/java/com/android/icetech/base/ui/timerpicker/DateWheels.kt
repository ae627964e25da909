package com.android.icetech.base.ui.timerpicker

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Drives the year, month and day columns (and, when given, hour and minute) of a date picker
 * between a first and a last date: each column lists its values, the day column follows the
 * month's length, and the picked date is kept inside the bounds.
 */
class DateWheels(
    private val yearView: DatePickerView,
    private val monthView: DatePickerView,
    private val dayView: DatePickerView,
    private val hourView: DatePickerView?,
    private val minuteView: DatePickerView?,
    startTime: String,
    endTime: String
) {
    private val start: Calendar = parse(startTime) ?: parse(CustomDatePicker.X)!!
    private val end: Calendar = parse(endTime) ?: parse(CustomDatePicker.Y)!!
    private val current: Calendar = start.clone() as Calendar

    init {
        yearView.setData((start.get(Calendar.YEAR)..end.get(Calendar.YEAR)).map { it.toString() })
        monthView.setData((1..12).map { twoDigits(it) })
        hourView?.setData((0..23).map { twoDigits(it) })
        minuteView?.setData((0..59).map { twoDigits(it) })
        yearView.setOnSelectListener { text ->
            val day = current.get(Calendar.DAY_OF_MONTH)
            current.set(Calendar.DAY_OF_MONTH, 1)
            current.set(Calendar.YEAR, text.toInt())
            current.set(Calendar.DAY_OF_MONTH, minOf(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)))
            updateDays()
        }
        monthView.setOnSelectListener { text ->
            current.set(Calendar.DAY_OF_MONTH, 1)
            current.set(Calendar.MONTH, text.toInt() - 1)
            updateDays()
        }
        dayView.setOnSelectListener { text -> current.set(Calendar.DAY_OF_MONTH, text.toInt()) }
        hourView?.setOnSelectListener { text -> current.set(Calendar.HOUR_OF_DAY, text.toInt()) }
        minuteView?.setOnSelectListener { text -> current.set(Calendar.MINUTE, text.toInt()) }
        select(end.clone() as Calendar)
    }

    fun setLoop(loop: Boolean) {
        listOfNotNull(yearView, monthView, dayView, hourView, minuteView).forEach { it.setIsLoop(loop) }
    }

    /** Selects time (any of the accepted forms); text that does not parse keeps the selection. */
    fun select(time: String) {
        parse(time)?.let { select(it) }
    }

    private fun select(calendar: Calendar) {
        current.timeInMillis = clamp(calendar).timeInMillis
        current.set(Calendar.SECOND, 0)
        yearView.setSelected(current.get(Calendar.YEAR).toString())
        monthView.setSelected(twoDigits(current.get(Calendar.MONTH) + 1))
        updateDays()
        hourView?.setSelected(twoDigits(current.get(Calendar.HOUR_OF_DAY)))
        minuteView?.setSelected(twoDigits(current.get(Calendar.MINUTE)))
    }

    /** The picked date, moved inside the bounds when the columns point outside them. */
    fun selected(): Calendar = clamp(current)

    fun format(pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(selected().time)

    private fun updateDays() {
        val days = current.getActualMaximum(Calendar.DAY_OF_MONTH)
        dayView.setData((1..days).map { twoDigits(it) })
        dayView.setSelected(twoDigits(current.get(Calendar.DAY_OF_MONTH)))
    }

    private fun clamp(calendar: Calendar): Calendar = when {
        calendar.before(start) -> start.clone() as Calendar
        calendar.after(end) -> end.clone() as Calendar
        else -> calendar.clone() as Calendar
    }

    private fun twoDigits(value: Int) = if (value < 10) "0$value" else value.toString()

    companion object {
        private val PATTERNS = arrayOf("yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd")

        /** Reads "yyyy-MM-dd" or "yyyy/MM/dd", with or without "HH:mm" or "HH:mm:ss". */
        fun parse(time: String?): Calendar? {
            if (time.isNullOrBlank()) {
                return null
            }
            val text = time.trim().replace("-", "/")
            for (pattern in PATTERNS) {
                try {
                    val format = SimpleDateFormat(pattern, Locale.CHINA)
                    format.isLenient = false
                    val date = format.parse(text) ?: continue
                    return Calendar.getInstance().apply { this.time = date }
                } catch (e: Exception) {
                    // try the next, shorter pattern
                }
            }
            return null
        }
    }
}
