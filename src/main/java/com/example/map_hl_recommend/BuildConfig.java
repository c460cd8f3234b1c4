package com.example.map_hl_recommend;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.map_hl_recommend";
  public static final String BUILD_TYPE = "release";
}
