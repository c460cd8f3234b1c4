package com.mpaas.android.video_player.autogenerate;

public final class R {
  private R() {
  }
}
