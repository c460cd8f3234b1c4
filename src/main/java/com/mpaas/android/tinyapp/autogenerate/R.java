package com.mpaas.android.tinyapp.autogenerate;

public final class R {
  private R() {
  }
}
