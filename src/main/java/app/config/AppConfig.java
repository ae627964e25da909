/*
 * Holds compile-time build constants for the application module; as static final primitives and
 * strings they are inlined into any code that reads them.
 */
package app.config;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.android.icetech.aisle_release";
    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.android.icetech.aisle_release";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 33;
    public static final String VERSION_NAME = "3.6.0";
}
