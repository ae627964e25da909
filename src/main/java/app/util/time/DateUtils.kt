/*
 * Converts between epoch times, formatted date strings and readable durations, and compares or
 * validates pairs of date strings. Each method that formats or parses creates its own
 * SimpleDateFormat, so callers share no formatter. Patterns given without a locale use the
 * device's default locale and time zone. Parse failures are caught and replaced by a fallback
 * value: 0, 0.0, false, an empty string or a fixed zero-duration text. parseDateTimeMillis is the
 * exception, because it lets the ParseException reach the caller. Duration texts use the units 天,
 * 时, 分 and 秒.
 */
package app.util.time

import android.annotation.SuppressLint
import app.util.log.AppLogger
import app.ui.ResourceUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object DateUtils {

    @SuppressLint("SimpleDateFormat")
    fun formatTimestamp(
        dataFormat: String,
        timeStamp: Long
    ): String {
        // The timestamp is in seconds, and zero counts as unset, so it gives an empty string
        // rather than the epoch start. Multiplying by 1000 gives the milliseconds Date expects, so
        // 1 becomes 1000 ms.
        if (timeStamp == 0L) return ""
        val sdf = SimpleDateFormat(dataFormat)
        return sdf.format(Date(timeStamp * 1000))
    }


    @SuppressLint("SimpleDateFormat")
    fun formatDateTime(time: Long): String {
        // Unlike formatTimestamp, time is already in milliseconds here, and zero is formatted
        // rather than blanked.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return formatter.format(Date(time))
    }


    @SuppressLint("SimpleDateFormat")
    fun compareDate(startTime: String, endTime: String): Int {
        val df = SimpleDateFormat("yyyy-MM-dd")
        // Result codes are 1 when end is earlier than start, 2 when both are the same day, 3 when
        // end is later, and 0 when either string fails to parse as yyyy-MM-dd.
        try {
            val start: Date = df.parse(startTime)
            val end: Date = df.parse(endTime)
            if (end.time < start.time) {
                return 1
            } else {
                if (end.time == start.time) {
                    return 2
                } else {
                    if (end.time > start.time) {
                        return 3
                    }
                }
            }
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }
        return 0
    }


    //yyyy/MM/dd HH:mm
    @SuppressLint("SimpleDateFormat")
    fun isTimeRangeValid(startTime: String, endTime: String): Boolean {

        // When ResourceUtils reports both strings as empty, no range is chosen and the pair counts
        // as valid. When only one is empty, its parse below fails and the result is false.
        if (!ResourceUtils.instance.isNotEmpty(startTime) && !ResourceUtils.instance.isNotEmpty(endTime))
            return true

        val df = SimpleDateFormat("yyyy/MM/dd HH:mm")

        var start: Date? = null
        var end: Date? = null
        try {
            // DateFormat.parse(String) reads only as much text as the pattern needs, so the
            // appended ":00" after the minutes is not read. The input itself must still match
            // yyyy/MM/dd HH:mm.
            start = df.parse("$startTime:00")
            end = df.parse("$endTime:00")
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        // A start equal to the end is valid. Only a start strictly after the end, or a value that
        // failed to parse, returns false.
        if (null != start && null != end) {
            if (start.time > end.time) return false
            if (start.time > end.time) return false
        } else {
            return false
        }

        return true
    }

    //yyyy-MM-dd
    @SuppressLint("SimpleDateFormat")
    fun isDateRangeValid(startTime: String, endTime: String): Boolean {

        // The same rules apply as in isTimeRangeValid, but at day precision. Parsing stops after
        // the day, so the appended ":00" is ignored.
        if (!ResourceUtils.instance.isNotEmpty(startTime) && !ResourceUtils.instance.isNotEmpty(endTime))
            return true

        val df = SimpleDateFormat("yyyy-MM-dd")

        var start: Date? = null
        var end: Date? = null
        try {
            start = df.parse("$startTime:00")
            end = df.parse("$endTime:00")
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        if (null != start && null != end) {
            if (start.time > end.time) return false
            if (start.time > end.time) return false
        } else {
            return false
        }

        return true
    }


    //yyyy-MM-dd HH:mm:ss
    @SuppressLint("SimpleDateFormat")
    fun getCurrentDateTime(): String {
        val currentTime = Date(System.currentTimeMillis())
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return formatter.format(currentTime)
    }


    //yyyyMM/dd
    @SuppressLint("SimpleDateFormat")
    fun getCurrentDateDir(): String {
        val currentTime = Date(System.currentTimeMillis())
        // The result is the year and month digits with no separator, then a slash and the
        // two-digit day, which gives a two-level path grouped by month and then day.
        val formatter = SimpleDateFormat("yyyyMM/dd")
        return formatter.format(currentTime)
    }

    /**
     * 短时间向前、向后推指定时间 yyyy-MM-dd HH:mm:ss
     *
     * @param startTime 开始时间
     * @param day       向前向后推指定的天数
     */
    fun addDays(startTime: String, day: Int): String {

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        return try {
            val date: Date = sdf.parse(startTime)
            val calendar: Calendar = Calendar.getInstance()
            calendar.time = date
            // Calendar.add carries into the month and year, so adding 1 to a month's last day
            // gives the first day of the next month, and a negative day moves backwards. Input
            // that fails to parse is logged and returns an empty string.
            calendar.add(Calendar.DAY_OF_YEAR, day)
            sdf.format(calendar.time)
        } catch (e1: ParseException) {
            AppLogger.instance.debug(
                "exception", e1.toString()
            )
            ""
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun compareDateTime(startTime: String, endTime: String): Int {
        // The result codes are the same as compareDate's (1 for an earlier end, 2 for equal, 3 for
        // a later end, 0 on parse failure), but the comparison is to the minute, using the format
        // isTimeRangeValid parses.
        val df = SimpleDateFormat("yyyy/MM/dd HH:mm")
        try {
            val start: Date = df.parse(startTime)
            val end: Date = df.parse(endTime)
            if (end.time < start.time) {
                return 1
            } else {
                if (end.time == start.time) {
                    return 2
                } else {
                    if (end.time > start.time) {
                        return 3
                    }
                }
            }
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }
        return 0
    }


    fun formatDuration(totalSeconds: Long): String {
        // Minutes come from totalSeconds % 3600, which equals the remainder left after days and
        // hours, because 86400 is a multiple of 3600. For 90061 s: 1 day leaves 3661 s, which is 1
        // hour, 1 minute and 1 second.
        val days = totalSeconds / 86400
        val hours = (totalSeconds % 86400) / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        // The largest nonzero unit picks the format, and smaller units still show when they are
        // zero, so 3600 gives "1 时 0 分 0 秒". Zero or negative input falls through to "0秒", because
        // Kotlin's / and % keep the sign and no part is above zero.
        return if (days > 0) {
            "$days 天 $hours 时 $minutes 分 $seconds 秒"
        } else if (hours > 0) {
            "$hours 时 $minutes 分 $seconds 秒"
        } else if (minutes > 0) {
            "$minutes 分 $seconds 秒"
        } else if (seconds > 0) {
            "$seconds 秒"
        } else {
            "0秒"
        }
    }


    @SuppressLint("SimpleDateFormat")
    fun getDurationBetween(startTime: String?, endTime: String?, pattern: String?): String {

        // The same pattern applies to both strings. The millisecond difference is split the same
        // way formatDuration splits seconds, so a 3,723,000 ms gap gives "1 时 2 分 3 秒".
        val sdf = SimpleDateFormat(pattern)

        try {
            val endDate: Date = sdf.parse(endTime)
            val diff: Long = endDate.getTime() - sdf.parse(startTime).getTime()// 这样得到的差值是毫秒级别

            val days: Long = diff / (1000 * 60 * 60 * 24)

            val hours: Long = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
            val minutes: Long =
                (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60)
            val seconds: Long =
                (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000

            // An end before the start makes diff negative, so no branch above zero matches and the
            // result is "0秒".
            return if (days > 0) {
                "$days 天 $hours 时 $minutes 分 $seconds 秒"
            } else if (hours > 0) {
                "$hours 时 $minutes 分 $seconds 秒"
            } else if (minutes > 0) {
                "$minutes 分 $seconds 秒"
            } else if (seconds > 0) {
                "$seconds 秒"
            } else {
                "0秒"
            }

        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        // This line is reached only when a parse fails, and this text differs from the "0秒"
        // returned for a zero gap.
        return "0天0时0分0秒"
    }


    //02:14
    fun formatClock(seconds: Int): String {
        // min is the total minutes and hour the total hours. Once min reaches 60, the output
        // becomes h:mm:ss, with minutesPastHour as the minutes within the hour. For example, 134
        // gives "02:14", and 3725 gives hour 1, min 62, minutesPastHour 2 and "01:02:05".
        val min = seconds / 60
        val sec = seconds % 60

        val hour = seconds / 3600



        // Hours below 10 get a leading zero. From 10 hours up the hour is written as it is, so
        // 36005 gives "10:00:05".
        if (hour < 10) {//小于10小时
            return if (min >= 60) {

                val minutesPastHour = min - hour * 60
                "0" + hour + ":" + if (minutesPastHour < 10) {

                    if (sec < 10) {
                        ("0" + minutesPastHour
                                + ":" + "0" + sec)
                    } else
                        "0" + minutesPastHour + ":" + sec
                } else {

                    if (sec < 10)
                        minutesPastHour.toString() + ":" + "0" + sec else
                        minutesPastHour.toString() + ":" + sec
                }

            } else {
                if (min < 10) {

                    if (sec < 10)
                        "0" + min + ":" + "0" + sec else
                        "0" + min + ":" + sec

                } else {
                    if (sec < 10)
                        min.toString() + ":" + "0" + sec else min.toString() + ":" + sec
                }

            }


        } else {
            if (min >= 60) {

                val minutesPastHour = min - hour * 60
                return hour.toString() + ":" + if (minutesPastHour < 10) {

                    if (sec < 10) {
                        "0" + minutesPastHour + ":" + "0" + sec
                    } else "0" + minutesPastHour + ":" + sec
                } else {
                    if (sec < 10) {
                        minutesPastHour.toString() + ":" + "0" + sec
                    } else minutesPastHour.toString() + ":" + sec
                }

            } else {
                return if (min < 10) {

                    if (sec < 10) {
                        min.toString() + ":" + "0" + sec
                    } else min.toString() + ":" + sec
                } else {
                    if (sec < 10) {
                        min.toString() + ":" + "0" + sec
                    } else min.toString() + ":" + sec
                }

            }

        }
    }


    @SuppressLint("SimpleDateFormat")
    fun daysBetween(startTime: String, endTime: String): Double {

        var start: Date? = null
        var end: Date? = null


        // Each string is parsed separately, so one bad value is logged without stopping the other
        // parse. Either value left null then makes the result 0.0.
        val sdf = SimpleDateFormat("yyyyMMdd")

        try {
            start = sdf.parse(startTime)
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        try {
            end = sdf.parse(endTime)
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        if (start == null || end == null) return 0.0
        val cal = GregorianCalendar()
        val cal2 = GregorianCalendar()
        cal.setTime(start)
        cal2.setTime(end)

        val time1 = cal.timeInMillis

        val time2 = cal2.timeInMillis

        // The count is whole days, truncated toward zero, and an end before the start gives a
        // negative count. The Double returned never has a fraction.
        val between_days = (time2 - time1) / (1000 * 3600 * 24)

        return between_days.toDouble()

    }


    fun daysInMonth(
        year: Int,
        month: Int
    ): Int {
        // This is the Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by
        // 400, has 29 days in February. So 2000 gives 29 and 1900 gives 28.
        val febDays = if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
        // Every month number not listed here gets February's count, including 2 and out-of-range
        // values such as 0 or 13.
        val days = when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            else -> febDays
        }
        return days
    }


    @SuppressLint("SimpleDateFormat")
    fun daysBetweenWithFormat(startTime: String?, endTime: String?, pattern: String?): Long {

        val sdf = SimpleDateFormat(pattern)

        try {
            val endDate: Date = sdf.parse(endTime)
            val diff: Long = endDate.getTime() - sdf.parse(startTime).getTime()// 这样得到的差值是毫秒级别
            // The result is truncated to whole days toward zero, so a 47-hour gap counts as 1. A
            // parse failure also returns 0, the same as a gap shorter than a day.
            return diff / (1000 * 60 * 60 * 24)

        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        return 0
    }


    fun parseDateTimeMillis(time: String): Long {
        // There is no ParseException handling here. A string that does not match yyyy-MM-dd HH:mm
        // throws to the caller.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val date = format.parse(time)
        return date.time
    }


}
