package com.cytavel.startup;

public final class BuildConfig {
  public static final boolean isDebug = false;
  public static final String applicationId = "com.cytavel.startup";
  public static final String buildType = "release";
}
