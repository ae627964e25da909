/*
 * Holds compile-time build constants for the base module plus three feature switches; with these
 * values demo mode and the test server are off and logging is on.
 */
package base.config;

public final class BaseConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.android.icetech.base";
    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.android.icetech.base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 33;
    public static final String VERSION_NAME = "3.6.0";
    public static final boolean ENABLE_DEMO = false;
    public static final boolean ENABLE_LOGGING = true;
    public static final boolean ENABLE_TEST_SERVER = false;
}
