/*
 * Finishes the given activity when a dialog is cancelled or clicked, or when run as a Runnable.
 * Clicks first pass through DoubleTapCheck and are ignored when checkNotDoubleTap returns false.
 */
package com.cytavel.scancode.decoding;

import android.app.Activity;
import android.content.DialogInterface;

import com.cytavel.atlas.utils.DoubleTapCheck;

/**
 * Simple listener used to finish an activity.
 */
public final class FinishListener implements DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener, Runnable {

  private final Activity activity;
  private final DoubleTapCheck doubleTapCheck;

  public FinishListener(Activity activity) {
    this.activity = activity;
    doubleTapCheck = new DoubleTapCheck();
  }

  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    if (!doubleTapCheck.checkNotDoubleTap()) {
      return;
    }
    run();
  }

  public void run() {
    activity.finish();
  }

}
