package com.cytavel.homepage.preload;

public final class R {
  private R() {}
}
