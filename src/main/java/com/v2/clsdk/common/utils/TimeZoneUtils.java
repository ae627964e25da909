/*
 * Reads the default time zone's raw offset and ID, formats millisecond durations as [hh:]mm:ss
 * with optional hundredths, and takes the first space-separated token of a time-zone string.
 */
package com.v2.clsdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;

import java.util.TimeZone;

public class TimeZoneUtils {

    public static final String TAG = TimeZoneUtils.class.getSimpleName();	

	public static int getTimeZoneOffset() {		
		try{
			// Raw offset in milliseconds, excluding daylight saving time.
			return TimeZone.getDefault().getRawOffset();
		}catch(Exception e){
			CLLog.info(TAG, e, "getTimeZoneOffset");
		}
		return 0;	
	}
	
	public static TimeZoneSetting getTimeZoneSetting() {
		TimeZoneSetting timeZoneSetting = new TimeZoneSetting();
		try{
			// If either lookup throws, the fields not yet set keep the defaults TimeZoneSetting
			// gives them.
			timeZoneSetting.iTimeZoneOffset = TimeZone.getDefault().getRawOffset();
			timeZoneSetting.strTimeZoneID = TimeZone.getDefault().getID();	
		}catch(Exception e){
			CLLog.info(TAG, e, "getTimeZoneSetting");
		}
		
		return timeZoneSetting;
	}
	
	public static String millisecondToTimeString(long milliSeconds, boolean mmSS)
	{
	    // Example: 3,725,430 ms gives 3725 s, 62 min and 1 h in total. The subtractions below
	    // reduce these to 430 ms, 5 s and 2 min.
	    long seconds = (long) (milliSeconds / 1000);
	    long minutes = (long) ((milliSeconds / 1000) / 60);
	    long hours = (long) (((milliSeconds / 1000) / 60) / 60);
	 
	    long millis = milliSeconds - (seconds * 1000);
	    seconds = seconds - (minutes * 60);
	    minutes = minutes - (hours * 60);

	    StringBuilder buf = new StringBuilder();

        // Hours appear only when non-zero; 3,725,430 ms gives "01:02:05", while 125,000 ms gives
        // "02:05".
        if (hours > 0){
            if (hours < 10){
                buf.append('0');
            }
            buf.append(hours);
            buf.append(':');
        }

        if (minutes < 10){
            buf.append('0');
        }
        buf.append(minutes);
        buf.append(':');
        if (seconds < 10){
            buf.append('0');
        }
        buf.append(seconds);

        if (mmSS){
            buf.append('.');
            // Milliseconds drop to hundredths and are padded to two digits, e.g. 430 → ".43" and 7
            // → ".00".
            millis /= 10;
            if (millis < 10){
                buf.append('0');
            }
            buf.append(millis);
        }

       return buf.toString();
	}

    public static String splitTimezoneContinentPlace(Context context, String timezone) {
        if (!TextUtils.isEmpty(timezone)) {
            // Splits on single spaces, e.g. "Asia/Tokyo GMT+9" → "Asia/Tokyo".
            String times[] = timezone.split(" ");
            // A string of only spaces splits to an empty array, which this check turns into "".
            if (times != null && times.length > 0) {
                return times[0];
            }
        }
        return "";
    }
}
