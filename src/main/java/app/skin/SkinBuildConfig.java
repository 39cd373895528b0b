/*
 * Release build constants for the skin module; javac copies these constant values into the classes
 * that read them, so changing one needs those classes recompiled.
 */
package app.skin;

public final class SkinBuildConfig {
  public static final boolean debug = false;
  
  public static final String applicationId = "com.galdavik.skin";
  
  public static final String buildType = "release";
  
  public static final int versionCode = 1;
  
  public static final String versionName = "1.0.0";
}
