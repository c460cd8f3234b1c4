package com.cytavel.homepage.service;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.cytavel.homepage.service";
  public static final String buildType = "release";
}
