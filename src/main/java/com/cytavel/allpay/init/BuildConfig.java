package com.cytavel.allpay.init;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytavel.allpay.init";
  public static final String BUILD_TYPE = "release";
}
