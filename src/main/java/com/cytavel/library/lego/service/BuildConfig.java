package com.cytavel.library.lego.service;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytavel.library.lego.service";
  public static final String BUILD_TYPE = "release";
}
