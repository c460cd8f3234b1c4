package com.cytavel.commonbundle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytavel.commonbundle";
  public static final String BUILD_TYPE = "release";
}
