package com.hello.pet.media.live;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.hello.pet.media.live";
  // Fields from build type: release
  public static final String BUILD_TYPE = "release";
}
