package com.mpaas.android.mriver.autogenerate;

public final class R {
  private R() {
  }
}
