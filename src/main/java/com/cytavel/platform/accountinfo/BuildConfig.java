package com.cytavel.platform.accountinfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytavel.platform.accountinfo";
  public static final String BUILD_TYPE = "release";
}
