// Stand-in for the XUpdate library's helpers that the app calls.
package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

public final class UpdateUtils {

    private UpdateUtils() {
    }

    /** The installed version code of this app, or -1 when the package manager does not know it. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String toJson(Object src) {
        return new Gson().toJson(src);
    }
}
