/*
 * A RecyclerView that, only while its scroll flag is set, asks its parent not to intercept touches
 * from finger-down until release or cancel, so the list keeps the whole gesture. With the flag
 * off, touches are passed on unchanged.
 */
package com.hello.pet.livefeed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerviewAtFunding extends RecyclerView {
    /**
     * Defaults to false, so the parent-intercept handling stays off until setScroll(true) is
     * called.
     */
    private boolean isScroll;

    public RecyclerviewAtFunding(@NonNull Context context) {
        super(context);
    }

    public RecyclerviewAtFunding(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerviewAtFunding(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isScroll) {
            return super.dispatchTouchEvent(ev);
        }
        // Move events are not handled here, so the disallow request made at down stays in force
        // for the whole gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
