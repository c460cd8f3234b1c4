package com.cytavel.routerprotocol.service.postcard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytavel.routerprotocol.service.postcard";
  public static final String BUILD_TYPE = "release";
}
