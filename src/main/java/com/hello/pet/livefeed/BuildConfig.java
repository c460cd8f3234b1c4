package com.hello.pet.livefeed;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hello.pet.livefeed";
  public static final String BUILD_TYPE = "release";
}
