/*
 * Fixed build constants: the application identifier (also kept under a deprecated alias), a
 * release build type with DEBUG off, an empty flavor, and a version code and name.
 */
package app.config2;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.android.icetech.car_park";
  @Deprecated
  public static final String PACKAGE_NAME = "com.android.icetech.car_park";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "3.6.0";
}
