package com.bumptech.glideMock.request.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * How a new resource replaces what a view shows (e.g. a cross fade).
 */
public interface Transition<R> {

    /**
     * Runs the transition; returns false when it did not set the resource, so the target sets it.
     */
    boolean transition(R current, ViewAdapter adapter);

    interface ViewAdapter {
        View getView();

        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);
    }
}
