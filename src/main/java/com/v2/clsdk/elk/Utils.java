package com.v2.clsdk.elk;

import com.google.gson.Gson;

/**
 * Helpers of the log module.
 */
public class Utils {
    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
