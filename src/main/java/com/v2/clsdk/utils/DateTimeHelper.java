/*
 * Holds process-wide date and time formatters and the current time zone as mutable static state,
 * and formats timestamps, GMT offset labels and day boundaries with them. The setTimeZone
 * overloads change that state: they push the new zone into every formatter, and the is24Hours
 * overloads first rebuild the time formatters with 12- or 24-hour patterns and then apply the
 * zone. Formatting after a switch uses the new zone, but a caller still holding a formatter
 * returned before a rebuild keeps the old instance.
 */
package com.v2.clsdk.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateTimeHelper {

    /**
     * Final and never rebuilt, so only its zone changes; it has no 12-hour variant.
     */
    public static final DateFormat mDateFormatter = new SimpleDateFormat("dd.MM.yyyy");
    public static DateFormat mTimeFormatterShort = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");
    public static SimpleDateFormat timeformatttimezone = new SimpleDateFormat("HH:mm:ss z");
    public static SimpleDateFormat hhtimeformat = new SimpleDateFormat("HH:00");
    public static SimpleDateFormat hhtimeformatttimezone = new SimpleDateFormat("HH:00 z");
    public static SimpleDateFormat formatttimezone = new SimpleDateFormat("z");
    public static SimpleDateFormat formatcliptitle = new SimpleDateFormat("HHmm_MM-dd-yyyy");

    /**
     * Both start null and are touched by setTimeZone only once something has assigned them.
     */
    public static DateFormat mSystemDateFormat = null;
    public static DateFormat mSystemDateFormatT = null;

    /**
     * Both start from the device default zone, the name in its long display form, and change only
     * through setTimeZone.
     */
    public static TimeZone mTimeZone = Calendar.getInstance().getTimeZone();

    public static String mTimeZoneName = Calendar.getInstance().getTimeZone().getDisplayName();

    public static final boolean bSupportGMT = false;

    public static DateFormat formatDate() {
        return mDateFormatter;
    }

    public static String formatHH(
            Context context,
            long tick) {
        return hhtimeformat.format(new Date(tick));
    }

    public static String formatHHT(
            Context context,
            long tick) {
        // Appends mTimeZoneName, which setTimeZone may have set to a caller-supplied label instead
        // of the zone's own name.
        return hhtimeformat.format(new Date(tick)) + " " + mTimeZoneName;
    }

    public static String formatOffset() {
        // Uses the offset at the current instant, so daylight saving is included; 19800000 ms
        // gives 5 hours and 30 minutes, "GMT+5:30", while -18000000 ms gives "GMT-5" since zero
        // minutes are left out.
        int offsetMillis = mTimeZone.getOffset(Calendar.getInstance().getTimeInMillis());
        final int absOffsetMillis = Math.abs(offsetMillis);
        StringBuilder gmtText = new StringBuilder();
        gmtText.append("GMT");
        if (offsetMillis < 0) {
            gmtText.append('-');
        } else {
            gmtText.append('+');
        }
        gmtText.append(absOffsetMillis / (60 * 60 * 1000));
        final int minutes = (absOffsetMillis / (60 * 1000)) % 60;
        if (minutes != 0) {
            gmtText.append(':');
            gmtText.append(minutes);
        }
        return gmtText.toString();
    }

    public static String formatShortTime(
            Context context,
            long tick) {
        return mTimeFormatterShort.format(new Date(tick));
    }

    public static String formatTime(
            Context context,
            long tick) {
        return timeformat.format(new Date(tick));
    }

    public static DateFormat formatTimeShort() {
        return mTimeFormatterShort;
    }

    public static String formatTimeT(
            Context context,
            long tick) {

        return timeformat.format(new Date(tick)) + " " + mTimeZoneName;
    }

    /**
     * Keeps the calendar day of time in mTimeZone and sets the clock to 23:59:59.999 of that day;
     * getDayStartMark does the same with 00:00:00.000, so together they bound the whole local day.
     */
    public static Long getDayEndMark(long time) {
        GregorianCalendar tDayEnd = new GregorianCalendar(mTimeZone);
        tDayEnd.setTime(new Date(time));
        tDayEnd.set(Calendar.HOUR_OF_DAY, 23);
        tDayEnd.set(Calendar.MINUTE, 59);
        tDayEnd.set(Calendar.SECOND, 59);
        tDayEnd.set(Calendar.MILLISECOND, 999);
        return tDayEnd.getTimeInMillis();
    }

    public static Long getDayStartMark(long time) {
        GregorianCalendar tDayStart = new GregorianCalendar(mTimeZone);
        tDayStart.setTime(new Date(time));
        tDayStart.set(Calendar.HOUR_OF_DAY, 0);
        tDayStart.set(Calendar.MINUTE, 0);
        tDayStart.set(Calendar.SECOND, 0);
        tDayStart.set(Calendar.MILLISECOND, 0);
        return tDayStart.getTimeInMillis();
    }

    /**
     * Unlike formatOffset, this always prints minutes, writing "00" when there are none: +5.75
     * hours gives "GMT+5:45", zero gives "GMT+0:00", and -3.5 hours gives "GMT-3:30" because the
     * negative branch works on the absolute value. Minutes under ten print as one digit.
     */
    public static String getTimeZoneGMT() {
        StringBuilder gmtText = new StringBuilder();
        long tick = Calendar.getInstance().getTimeInMillis();
        gmtText.append("GMT");
        int offsetMillis = mTimeZone.getOffset(tick);
        if (offsetMillis >= 0) {
            double offsetHours =(double)mTimeZone.getOffset(tick) / (double)(60 * 60 * 1000);
            int hours = (int)Math.floor(offsetHours);
            double hourFraction = offsetHours-hours;
            int minutes = (int)(hourFraction*60);
            gmtText.append("+");
            gmtText.append(hours+":"+(minutes == 0?"00":minutes));
        } else {
            double offsetHours =Math.abs((double)mTimeZone.getOffset(tick) / (double)(60 * 60 * 1000));
            int hours = (int)Math.floor(offsetHours);
            double hourFraction = offsetHours-hours;
            int minutes = (int)(hourFraction*60);
            gmtText.append("-");
            gmtText.append(hours+":"+(minutes == 0?"00":minutes));
        }
        return gmtText.toString();
    }

    /**
     * A zone change reaches the formatters only through this method: each shared formatter, and
     * each system formatter that is non-null, gets the zone, and mTimeZoneName takes the zone's
     * display name.
     */
    public static void setTimeZone(TimeZone timezone) {
        mTimeZone = timezone;
        mTimeZoneName = timezone.getDisplayName();

        mDateFormatter.setTimeZone(mTimeZone);
        mTimeFormatterShort.setTimeZone(mTimeZone);
        timeformat.setTimeZone(mTimeZone);
        timeformatttimezone.setTimeZone(mTimeZone);
        hhtimeformat.setTimeZone(mTimeZone);
        hhtimeformatttimezone.setTimeZone(mTimeZone);
        formatttimezone.setTimeZone(mTimeZone);
        formatcliptitle.setTimeZone(mTimeZone);
        if (mSystemDateFormat != null) {
            mSystemDateFormat.setTimeZone(mTimeZone);
        }
        if (mSystemDateFormatT != null) {
            mSystemDateFormatT.setTimeZone(mTimeZone);
        }
    }

    /**
     * Same propagation, but stores timeZoneName as given, which the T-suffixed formatting methods
     * then append.
     */
    public static void setTimeZone(TimeZone timezone, String timeZoneName) {
        mTimeZone = timezone;
        mTimeZoneName = timeZoneName;

        mDateFormatter.setTimeZone(mTimeZone);
        mTimeFormatterShort.setTimeZone(mTimeZone);
        timeformat.setTimeZone(mTimeZone);
        timeformatttimezone.setTimeZone(mTimeZone);
        hhtimeformat.setTimeZone(mTimeZone);
        hhtimeformatttimezone.setTimeZone(mTimeZone);
        formatttimezone.setTimeZone(mTimeZone);
        formatcliptitle.setTimeZone(mTimeZone);
        if (mSystemDateFormat != null) {
            mSystemDateFormat.setTimeZone(mTimeZone);
        }
        if (mSystemDateFormatT != null) {
            mSystemDateFormatT.setTimeZone(mTimeZone);
        }
    }

    /**
     * New SimpleDateFormat objects start in the default zone, so the zone must be applied after
     * rebuilding, which the closing setTimeZone(timezone) call does. The 12-hour patterns use hh
     * with the AM/PM marker, so 14:05 formats as 02:05 followed by the marker.
     */
    public static void setTimeZone(TimeZone timezone, boolean is24Hours) {
        if (is24Hours) {
            mTimeFormatterShort = new SimpleDateFormat("HH:mm");
            timeformat = new SimpleDateFormat("HH:mm:ss");
            timeformatttimezone = new SimpleDateFormat("HH:mm:ss z");
            hhtimeformat = new SimpleDateFormat("HH:00");
            hhtimeformatttimezone = new SimpleDateFormat("HH:00 z");
            formatcliptitle = new SimpleDateFormat("HHmm_MM-dd-yyyy");
        } else {
            mTimeFormatterShort = new SimpleDateFormat("hh:mm a");
            timeformat = new SimpleDateFormat("hh:mm:ss a");
            timeformatttimezone = new SimpleDateFormat("hh:mm:ss a z");
            hhtimeformat = new SimpleDateFormat("hh:00 a");
            hhtimeformatttimezone = new SimpleDateFormat("hh:00 a z");
            formatcliptitle = new SimpleDateFormat("HHmma_MM-dd-yyyy");
        }
        setTimeZone(timezone);
    }

    /**
     * Same rebuild as the two-argument variant, then applies the zone together with the supplied
     * name.
     */
    public static void setTimeZone(TimeZone timezone, String timeZoneName, boolean is24Hours) {
        if (is24Hours) {
            mTimeFormatterShort = new SimpleDateFormat("HH:mm");
            timeformat = new SimpleDateFormat("HH:mm:ss");
            timeformatttimezone = new SimpleDateFormat("HH:mm:ss z");
            hhtimeformat = new SimpleDateFormat("HH:00");
            hhtimeformatttimezone = new SimpleDateFormat("HH:00 z");
            formatcliptitle = new SimpleDateFormat("HHmm_MM-dd-yyyy");
        } else {
            mTimeFormatterShort = new SimpleDateFormat("hh:mm a");
            timeformat = new SimpleDateFormat("hh:mm:ss a");
            timeformatttimezone = new SimpleDateFormat("hh:mm:ss a z");
            hhtimeformat = new SimpleDateFormat("hh:00 a");
            hhtimeformatttimezone = new SimpleDateFormat("hh:00 a z");
            formatcliptitle = new SimpleDateFormat("HHmma_MM-dd-yyyy");
        }
        setTimeZone(timezone,timeZoneName);
    }
}
