package com.cytavel.middle.securitycenter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cytavel.middle.securitycenter";
  public static final String BUILD_TYPE = "release";
}
