package com.cynorex.bifrost.main;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cynorex.bifrost.main";
  public static final String BUILD_TYPE = "release";
}
