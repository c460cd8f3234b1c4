package com.bumptech.glideMock.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glideMock.request.transition.Transition;

/**
 * Receives a load's placeholder, result or error drawable.
 */
public interface Target<R> {

    /** Load at the resource's own size. */
    int SIZE_ORIGINAL = com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadCleared(Drawable placeholder);
}
