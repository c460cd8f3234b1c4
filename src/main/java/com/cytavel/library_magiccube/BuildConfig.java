package com.cytavel.library_magiccube;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cytavel.library_magiccube";
  public static final String BUILD_TYPE = "release";
}
