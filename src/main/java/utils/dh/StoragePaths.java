package utils.dh;

import android.content.Context;
import android.os.Environment;

import com.v2.clsdk.dns.CLDNS;

import java.io.File;

/**
 * Holds the filesystem paths used by the Closeli SDK integration.
 * Provides helper methods to retrieve internal/external directories, configuration files,
 * certificate locations, and download/picture storage paths.
 */
public class StoragePaths {

    public static final String ARC_CONFIG_FILE = "arcplugin.ini";
    public static final String MV3_CONFIG_FILE = "mv3plugin.ini";
    public static final String CLOUD_CONFIG_FILE = "cloud.ini";
    public static final String CA_CERT_FILE = "ca.crt";
    public static String nativeLibDir;
    public static String filesDir;
    public static String cacheDir;
    public static String externalFilesDir;
    public static String externalCacheDir;
    public static String picturesDir;
    public static String downloadsDir;
    public static boolean initialized = false;
    public static String databaseCacheDir;

    /**
     * Initializes all internal and external directory paths used by the SDK.
     *
     * This method:
     *  - Resolves and records the native shared library directory
     *  - Creates and stores internal app storage paths (files, cache)
     *  - Initializes external storage paths (when available), with a fallback
     *    to internal storage
     *  - Records the Downloads and Pictures directories
     *
     * Notes:
     *  - Only the first call has an effect; later calls return immediately.
     */
    public static void initPaths(Context context) {
        // The flag is set before any path is resolved. If a lookup below throws, later calls still
        // return at once and never retry, and any field not yet assigned stays null.
        if (initialized) {
            return;
        }
        initialized = true;

        // Every directory field ends with File.separator, so callers can append a file name
        // directly, e.g. filesDir + CA_CERT_FILE.
        nativeLibDir = context.getApplicationInfo().nativeLibraryDir + File.separator;
        filesDir = context.getFilesDir().getAbsolutePath() + File.separator;
        // The directory is created when missing. A failed mkdirs is not reported, and the path is
        // stored regardless.
        File fileDir = new File(filesDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        cacheDir = context.getCacheDir().getAbsolutePath() + File.separator;
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }

        // This is set in both branches, even when external storage is not mounted, and the folder
        // itself is never created here.
        downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "com.example.app" + File.separator;

        // External paths are used only when storage is mounted and all three platform lookups
        // return non-null. Otherwise every field below takes the internal fallback.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) && context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null && context.getExternalCacheDir() != null && Environment.getExternalStorageDirectory() != null) {
            externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;
            externalCacheDir = context.getExternalCacheDir().getAbsolutePath() + File.separator;
            picturesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        } else {
            // In the fallback, the Downloads folder sits under the internal files directory and is
            // created if missing. The external cache simply reuses the internal cache path.
            File externalFilesDirFile = new File(filesDir, Environment.DIRECTORY_DOWNLOADS);
            if (!externalFilesDirFile.exists()) {
                externalFilesDirFile.mkdirs();
            }
            externalFilesDir = externalFilesDirFile.getAbsolutePath() + File.separator;
            externalCacheDir = cacheDir;
            picturesDir = filesDir + Environment.DIRECTORY_PICTURES + File.separator;
        }

        databaseCacheDir = "/data/data/" + context.getPackageName() + "/databases/cache/";
    }

    /**
     * Returns the cache directory used for database-related files.
     */
    public static String getDatabaseCacheDir() {
        // Returns null until initPaths has run. The same holds for every directory getter below.
        return databaseCacheDir;
    }

    /**
     * Returns the file system path to the ARC configuration file (arcplugin.ini).
     */
    public static String getArcConfigPath() {
        // Call this only after initPaths. Before that, filesDir is null, so the File is built from
        // the bare name and resolves against the working directory.
        return new File(filesDir, ARC_CONFIG_FILE).getAbsolutePath();
    }

    /**
     * Returns the main cache directory path used internally.
     */
    public static String getCacheDir() {
        return cacheDir;
    }

    /**
     * Returns the CA certificate path when SSL verification is enabled, otherwise null.
     */
    public static String getCaCertPath() {
        return resolveCaCertPath(CLDNS.verifySsl());
    }

    /**
     * Returns the path to the Cloud configuration file (cloud.ini).
     */
    public static String getCloudConfigPath() {
        return new File(filesDir, CLOUD_CONFIG_FILE).getAbsolutePath();
    }

    /**
     * Returns the directory where pictures will be stored (corresponding to Android's standard "Pictures" dir view).
     */
    public static String getPicturesDir() {
        return picturesDir;
    }

    /**
     * Returns the external app cache directory, or the internal cache directory
     * when external storage is not available.
     */
    public static String getExternalCacheDir() {
        return externalCacheDir;
    }

    /**
     * Returns the external app files directory.
     * Uses the "Downloads" tag internally; falls back to a folder under the internal files directory.
     */
    public static String getExternalFilesDir() {
        return externalFilesDir;
    }

    /**
     * Returns the internal app files directory (getFilesDir()).
     */
    public static String getFilesDir() {
        return filesDir;
    }

    /**
     * Returns the native library directory where .so files are stored at runtime.
     */
    public static String getNativeLibDir() {
        return nativeLibDir;
    }

    /**
     * Returns the absolute path to the MV3 configuration ini file.
     */
    public static String getMv3ConfigPath() {
        return new File(filesDir, MV3_CONFIG_FILE).getAbsolutePath();
    }

    /**
     * Returns the app's folder inside the public external Downloads directory.
     */
    public static String getDownloadsDir() {
        return downloadsDir;
    }

    /**
     * Resolves the CA certificate path for SSL verification.
     */
    public static String resolveCaCertPath(boolean verifySsl) {
        // Returns null when verification is off, so callers must accept a null CA path.
        return verifySsl ? new File(filesDir, CA_CERT_FILE).getAbsolutePath() : null;
    }
}
