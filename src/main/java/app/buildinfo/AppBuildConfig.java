package app.buildinfo;

/**
 * Release build constants for com.galdavik.pifu; debug is false here.
 */
public final class AppBuildConfig {
  public static final boolean debug = false;
  
  public static final String applicationId = "com.galdavik.pifu";
  
  public static final String buildType = "release";
  
  public static final int versionCode = 21081420;
  
  public static final String versionName = "1.0.0";
}
