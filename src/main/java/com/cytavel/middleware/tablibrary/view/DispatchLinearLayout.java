package com.cytavel.middleware.tablibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The home page column of RegisterTabView (tab content and tab row). While disabled it takes every
 * touch itself, so neither the page nor the tabs react; enabling hands touches on to them again.
 */
public class DispatchLinearLayout extends LinearLayout {

    private boolean dispatchEnabled = true;

    public DispatchLinearLayout(Context context) {
        super(context);
    }

    public DispatchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnabled() {
        dispatchEnabled = true;
    }

    public void setDisabled() {
        dispatchEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !dispatchEnabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !dispatchEnabled || super.onTouchEvent(event);
    }
}
