package com.cytavel.aliauth;

public final class R {

  private R() {}

  public static final class string {
    private string() {}

  }
}
