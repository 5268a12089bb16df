/*
 * Compile-time build constants: package string, debug build type, empty flavor, version code -1, a
 * version name, and a debug flag that is true.
 */
package app.glide.config;

public final class GlideBuildInfo {

  public final static String libraryPackage = "com.bumptech.glide";
  public final static String buildType = "debug";
  public final static String flavor = "";
  public final static int versionCode = -1;
  public final static String versionName = "4.8.0";
  public final static boolean debugEnabled = Boolean.parseBoolean("true");
}
