/*
 * Wraps a click listener and forwards a click only when DoubleTapCheck lets it through and more
 * than 500ms have passed since the last forwarded click.
 */
package com.cytavel.ui.view;

import android.view.View;

import com.cytavel.atlas.utils.DoubleTapCheck;

import java.util.Calendar;

public class HMUINoDoubleOnClickListenerWrapper implements View.OnClickListener {
    private final DoubleTapCheck doubleTap;
    private long lastClickTime = 0;
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private View.OnClickListener onClickListener;

    public HMUINoDoubleOnClickListenerWrapper(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        doubleTap=new DoubleTapCheck();
    }

    @Override
    public void onClick(View v) {
        if (!doubleTap.checkNotDoubleTap()){
            return;
        }
        if (null == onClickListener) {
            return;
        }
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime starts at 0 and changes only on a forwarded click, so the first click
        // passes this time check.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onClickListener.onClick(v);
        }
    }
}
