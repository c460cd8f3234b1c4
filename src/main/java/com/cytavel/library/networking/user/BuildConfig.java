package com.cytavel.library.networking.user;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytavel.library.networking.user";
  public static final String BUILD_TYPE = "release";
}
