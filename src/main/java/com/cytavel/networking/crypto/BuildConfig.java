package com.cytavel.networking.crypto;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytavel.networking.crypto";
  public static final String BUILD_TYPE = "release";
}
