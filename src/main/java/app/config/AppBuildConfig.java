/*
 * Fixed app build constants: debug flag, application ID, flavor, version code and version name.
 */
package app.config;

public final class AppBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.obdatix";

  public static final String FLAVOR = "profile";

  public static final int VERSION_CODE = 10918;

  public static final String VERSION_NAME = "1.9.18";
}
