/*
 * Fixed build constants for the ad module: debug flag, application ID, flavor and version.
 */
package app.ad;

public final class AdBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.obdatix.ad";

  public static final String FLAVOR = "profile";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
