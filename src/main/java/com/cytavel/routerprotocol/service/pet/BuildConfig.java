package com.cytavel.routerprotocol.service.pet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytavel.routerprotocol.service.pet";
  public static final String BUILD_TYPE = "release";
}
