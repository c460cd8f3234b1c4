/*
 * Click listener that passes a click to onNoDoubleClick only if DoubleTapCheck accepts it and more
 * than 800 ms have passed since the last accepted click.
 */
package com.cytavel.allpay.paycomponent.view;

import android.view.View;

import com.cytavel.atlas.utils.DoubleTapCheck;

import java.util.Calendar;

/**
 * @Description: 两次点击时间间隔不能小于800ms
 */

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 800;
    /**
     * Set only when a click is accepted, so dropped clicks don't restart the wait.
     */
    private long lastClickTime = 0;
    private final DoubleTapCheck doubleTap = new DoubleTapCheck();

    @Override
    public void onClick(View v) {

        if (!doubleTap.checkNotDoubleTap()) {
            return;
        }

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: a click exactly 800 ms after the last accepted one is dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
    public abstract void onNoDoubleClick(View v);
}
