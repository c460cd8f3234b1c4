/*
 * Click listener base that forwards a click to onNoDoubleClick only when the DoubleTapCheck passes
 * and more than 500 ms have passed since the last forwarded click.
 */
package com.cytavel.bundlelibrary.business.view;

import android.view.View;

import com.cytavel.atlas.utils.DoubleTapCheck;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

  public static final int MIN_CLICK_DELAY_TIME = 500;
  private long lastClickTime = 0;
  private final DoubleTapCheck doubleTap = new DoubleTapCheck();

  public abstract void onNoDoubleClick(View v);

  @Override
  public void onClick(View v) {
    if (!doubleTap.checkNotDoubleTap()) {
      return;
    }
    long currentTime = Calendar.getInstance().getTimeInMillis();
    // A click exactly 500 ms after the last forwarded one is still dropped, and dropped clicks
    // don't move lastClickTime.
    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
      lastClickTime = currentTime;
      onNoDoubleClick(v);
    }
  }
}
