/*
 * Forwards a camera auto-focus result to a Handler as a delayed message carrying the success flag,
 * and each setHandler call arms one delivery.
 */
package com.cytavel.bundlelibrary.business.scancode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusHandler implements Camera.AutoFocusCallback {

  private static final String TAG = "a";

  private static final long FOCUS_DELAY_MS = 1500L;

  private Handler handler;
  private int messageWhat;

  void setHandler(Handler handler, int message) {
    this.handler = handler;
    this.messageWhat = message;
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    if (handler != null) {
      Message message = handler.obtainMessage(messageWhat, success);
      // Deliver the focus result to the handler after FOCUS_DELAY_MS milliseconds.
      handler.sendMessageDelayed(message, FOCUS_DELAY_MS);
      // Clearing the handler makes the callback one-shot: later focus results are only logged
      // until setHandler is called again.
      handler = null;
    } else {
      Log.d(TAG, "Got auto-focus callback, but no handler for it");
    }
  }

}
