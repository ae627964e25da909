/*
 * Caches the app's data, files, cache and lib directory paths in static fields, each ending with a
 * slash. init must run before the getters, which otherwise return null. AppLibDir is the data
 * directory plus "lib/".
 */
package com.v2.clsdk.common.utils;

import android.content.Context;

public class DirectoryUtils {

	public static String AppDataDir = null;
	public static String AppFilesDir = null;
	public static String AppCacheDir = null;
	public static String AppLibDir = null;

	public static void init(Context context) {
		AppDataDir = context.getApplicationInfo().dataDir;
		if (!AppDataDir.endsWith("/")) {
			AppDataDir = AppDataDir + "/";
		}

		AppFilesDir = context.getFilesDir().getAbsolutePath();
		if (!AppFilesDir.endsWith("/")) {
			AppFilesDir = AppFilesDir + "/";
		}

		AppCacheDir = context.getCacheDir().getAbsolutePath();
		if (!AppCacheDir.endsWith("/")) {
			AppCacheDir = AppCacheDir + "/";
		}

		AppLibDir = AppDataDir +"lib/";
	}

	public static String getAppCacheDir() {
		return AppCacheDir;
	}

	public static String getAppFilesDir() {
		return AppFilesDir;
	}

	public static String getAppLibDir() {
		return AppLibDir;
	}

}
