package com.cytavel.allpay.init;

public final class R {
  private R() {}

  public static final class string {
    private string() {}
  }
}
