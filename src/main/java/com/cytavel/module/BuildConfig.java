package com.cytavel.module;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytavel.module";
  public static final String BUILD_TYPE = "release";
}
