/*
 * Keeps the product key and secret in static fields, sets the log level, and copies bundled asset
 * files into the application files directory. initServerFiles copies the certificate and one
 * server configuration, chosen by the current DNS server environment, always under the name
 * cloud.ini. The plugin initializers rewrite their ini files line by line, so that a placeholder
 * points at the app's native library directory.
 */
package com.v2.clsdk;

import android.content.Context;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.DirectoryUtils;
import com.v2.clsdk.dns.CLDNS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BaseSDK {
    public static final String TAG = "BASESDK";

    public static final String CLOUD_INI = "cloud.ini";

    public static final String CLOUD_INI_PRO = "cloud_pro.ini";
    public static final String CLOUD_INI_PRO_INT = "cloud_pro_int.ini";
    public static final String CLOUD_INI_STG = "cloud_stg.ini";
    public static final String CLOUD_INI_STG_INT = "cloud_stg_int.ini";

    public static String sdkVersion = "";

    public static String pKey;
    public static String pSecret;

    /**
     * The key and secret are static, so each new instance overwrites them for every other caller.
     */
    public BaseSDK(String productKey, String productSecret) {
        pKey = productKey;
        pSecret = productSecret;
    }

    public static void enableDebugLog(boolean enabled) {
        // Enabling maps to level 0xFF and disabling to 0x00, with nothing in between.
        setDebugLogLevel(enabled ? 0xFF : 0x00);
    }

    public static void setDebugLogLevel(int level) {
        CLLog.setLogLevel(level);
    }

    public static String getProductKey() {
        return pKey;
    }

    public static void setProductKey(String productKey) {
        pKey = productKey;
    }

    public static String getProductSecret() {
        return pSecret;
    }

    public static void setProductSecret(String productSecret) {
        pSecret = productSecret;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public void initServerFiles(Context context, boolean replace, boolean region) {
        copyFileFromAsset(context, "ca.crt", "ca.crt", replace);
        // Every environment's file is written to the same target name, so whichever was copied
        // last is the one on disk. Any unlisted environment falls back to the production file.
        switch (CLDNS.getServerEnv()) {
            case Pro:
                copyFileFromAsset(context, CLOUD_INI_PRO, CLOUD_INI, replace);
                break;
            case ProInt:
                copyFileFromAsset(context, CLOUD_INI_PRO_INT, CLOUD_INI, replace);
                break;
            case Stg:
                copyFileFromAsset(context, CLOUD_INI_STG, CLOUD_INI, replace);
                break;
            case StgInt:
                copyFileFromAsset(context, CLOUD_INI_STG_INT, CLOUD_INI, replace);
                break;
            default:
                copyFileFromAsset(context, CLOUD_INI_PRO, CLOUD_INI, replace);
                break;
        }
    }

    public void initPlayerFiles(Context context, boolean replace) {
        copyFileFromAssetWithReplace(context, "mv3plugin.ini", "mv3plugin.ini", replace);
    }

    public void initFullrelayFiles(Context context, boolean replace) {
        copyFileFromAssetWithReplace(context, "arcplugin.ini", "arcplugin.ini", replace);
    }

    /**
     * The asset is opened first, so a missing asset is logged and creates neither the directory
     * nor the target file. When replace is false, an existing target is kept unchanged.
     */
    public void copyFileFromAsset(Context context, String assetFileName,
            String newFileName, boolean replace) {
        FileOutputStream os = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(assetFileName);
            File etcDir = new File(DirectoryUtils.getAppFilesDir());
            if (!etcDir.exists()) {
                etcDir.mkdirs();
            }
            File newFile = new File(DirectoryUtils.getAppFilesDir(), newFileName);

            if (!replace && newFile.exists()) {
                is.close();
                return;
            }

            byte[] buffer = new byte[1024];
            os = new FileOutputStream(newFile);
            int count;
            // read returns -1 at end of stream, so the loop copies 1 KB chunks until the asset is
            // exhausted.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            is.close();
            os.flush();
        } catch (IOException e) {
            CLLog.info(TAG, e, "Copy asset file failed : " + assetFileName);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    CLLog.info(TAG, e, "close is failed");
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    CLLog.info(TAG, e, "close os failed");
                }
            }
        }
    }

    /**
     * This uses the same replace rule as copyFileFromAsset, but it copies text rather than bytes,
     * so it suits ini files that need rewriting.
     */
    public void copyFileFromAssetWithReplace(Context context, String assetFileName,
            String newFileName, boolean replace) {
        try {
            InputStream is = context.getAssets().open(assetFileName);
            File etcDir = new File(DirectoryUtils.getAppFilesDir());
            if (!etcDir.exists()) {
                etcDir.mkdirs();
            }
            File newFile = new File(etcDir, newFileName);

            if (!replace && newFile.exists()) {
                is.close();
                return;
            }

            String oldLibxDir = "LibDir";
            String libxDir = context.getApplicationInfo().nativeLibraryDir;
            // The asset is decoded as gb2312, while getBytes below encodes with the platform
            // default charset, so non-ASCII text can change encoding.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "gb2312"));

            FileOutputStream streamWriter = new FileOutputStream(newFile);
            String tmpString = null;
            StringBuilder stringBuilder = new StringBuilder();
            while ((tmpString = reader.readLine()) != null) {
                stringBuilder.delete(0, stringBuilder.length());
                // Only the first "LibDir" on each line is replaced. For example, A=LibDir/B
                // becomes A=<nativeLibraryDir>/B, and each line is written with a CRLF ending.
                stringBuilder.append(tmpString.replaceFirst(oldLibxDir, libxDir));
                stringBuilder.trimToSize();
                stringBuilder.append("\r\n");
                byte[] streamString = stringBuilder.toString().getBytes();
                streamWriter.write(streamString, 0, streamString.length);
            }
            is.close();
            streamWriter.flush();
            streamWriter.close();
        } catch (IOException e) {
            CLLog.info(TAG, e, "copyFileFromAssetWithReplace");
        }
    }
}
