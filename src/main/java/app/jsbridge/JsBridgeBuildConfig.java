/*
 * Fixed build constants for the jsbridge module: debug flag, application ID and build type.
 */
package app.jsbridge;

public final class JsBridgeBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.obdatix.biz.jsbridge";

  public static final String BUILD_TYPE = "release";
}
