package com.v2.clsdk.common.utils;

/**
 * The phone's time zone as sent to a camera: raw offset in milliseconds and the zone id.
 */
public class TimeZoneSetting {
    public int iTimeZoneOffset;
    public String strTimeZoneID;
}
