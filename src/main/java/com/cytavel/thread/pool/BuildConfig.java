package com.cytavel.thread.pool;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String libraryPackageName = "com.cytavel.thread.pool";
  @Deprecated
  public static final String applicationId = "com.cytavel.thread.pool";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = -1;
  public static final String versionName = "";
}
