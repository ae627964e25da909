/*
 * Copies the plugin ini files bundled as assets into the app's files directory, rewriting them on
 * the way, and returns their absolute paths. getPlayerPluginIniFilePath copies both files, and a
 * copy is what first sets the shared static AppFilesDir. getArcPluginIniFilePath therefore points
 * under the files directory only once that has happened.
 */
package com.v2.clsdk.player.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PlayerFileUtils {

    public static final String TAG = "PlayerUtils";

    public static final String MV3PLUGIN_INI = "mv3plugin.ini";
    public static final String ARCPLUGIN_INI = "arcplugin.ini";
    /**
     * Ends with a separator once set; it stays null until a copy with a non-null context has
     * opened its asset.
     */
    public static String AppFilesDir = null;

    public static String getArcPluginIniFilePath() {
        // While AppFilesDir is still null, File treats the name alone as the path, so the result
        // is resolved against the process working directory.
        File file = new File(AppFilesDir, ARCPLUGIN_INI);
        return file.getAbsolutePath();
    }

    public static String getPlayerPluginIniFilePath(Context context) {
        copyFileFromAssetWithReplace(context, MV3PLUGIN_INI, MV3PLUGIN_INI);
        copyFileFromAssetWithReplace(context, ARCPLUGIN_INI, ARCPLUGIN_INI);

        File file = new File(AppFilesDir, MV3PLUGIN_INI);
        return file.getAbsolutePath();
    }

    /**
     * Writes the asset only when no file of that name exists yet; an existing file is left
     * untouched. Each line is read as gb2312, its first "LibDir" is replaced with the app's native
     * library directory, and it is written with a CRLF ending in the platform default charset.
     * IOExceptions are logged and not rethrown.
     */
    public static void copyFileFromAssetWithReplace(Context context, String assetName, String fileName) {
        if (context == null) {
            CLLog.d(TAG, String.format("Copy asset file failed, context=[%s]", context));
            return;
        }
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(assetName);
            if (TextUtils.isEmpty(AppFilesDir)) {
                AppFilesDir = context.getFilesDir().getAbsolutePath() + File.separator;
            }
            File directory = new File(AppFilesDir);
            if (!directory.exists())
                directory.mkdirs();
            File file = new File(directory, fileName);
            if (!file.exists()) {
                String libdir = context.getApplicationInfo().nativeLibraryDir;
                FileOutputStream fileOutputStream = null;

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "gb2312"));
                String temp = null;
                fileOutputStream = new FileOutputStream(file);

                StringBuilder sb = new StringBuilder();
                while ((temp = reader.readLine()) != null) {
                    // The builder is cleared and reused for every line rather than allocated anew.
                    sb.delete(0, sb.length());
                    sb.append(temp.replaceFirst("LibDir", libdir));
                    sb.trimToSize();
                    sb.append("\r\n");
                    byte[] data = sb.toString().getBytes();
                    fileOutputStream.write(data, 0, data.length);
                }
                inputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            } else {
                inputStream.close();
            }
        } catch (IOException e) {
            CLLog.d(TAG, String.format("Copy asset file failed, file=[%s], message=[%s]", assetName, e.getMessage()));
        }
    }
}
