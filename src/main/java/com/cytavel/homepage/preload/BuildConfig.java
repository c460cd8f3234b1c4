package com.cytavel.homepage.preload;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.cytavel.homepage.preload";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 501400;
  public static final String versionName = "5.14.0";
}
