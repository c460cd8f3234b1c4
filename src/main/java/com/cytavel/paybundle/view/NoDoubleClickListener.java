/*
 * Click listener that drops rapid repeat taps before calling onNoDoubleClick. A tap must pass
 * DoubleTapCheck first and then a 500 ms gap.
 */
package com.cytavel.paybundle.view;

import android.view.View;

import com.cytavel.atlas.utils.DoubleTapCheck;

import java.util.Calendar;

/**
 * 防止重复点击
 */

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Each listener instance keeps its own time, so separate rows do not throttle each other.
     */
    private long lastClickTime = 0;
    private final DoubleTapCheck doubleTap = new DoubleTapCheck();

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        //防暴力连击
        if (!doubleTap.checkNotDoubleTap()) {
            return;
        }
        long curTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime starts at 0 and moves only on accepted clicks. Taps at 1000, 1300 and 1600
        // ms run the first and third, and a gap of exactly 500 ms is still dropped.
        if (curTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = curTime;
            onNoDoubleClick(v);
        }
    }
}
