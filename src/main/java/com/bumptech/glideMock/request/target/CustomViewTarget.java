package com.bumptech.glideMock.request.target;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A target bound to a view, which gives the load its size; subclasses decide what to do with the
 * result, the error and the clearing.
 */
public abstract class CustomViewTarget<T extends View, Z> implements Target<Z> {

    protected final T view;

    public CustomViewTarget(T view) {
        this.view = view;
    }

    public final T getView() {
        return view;
    }

    public abstract void onLoadFailed(Drawable errorDrawable);

    protected abstract void onResourceCleared(Drawable placeholder);

    /**
     * The placeholder while loading; by default treated like a cleared resource.
     */
    protected void onResourceLoading(Drawable placeholder) {
        onResourceCleared(placeholder);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        onResourceLoading(placeholder);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        onResourceCleared(placeholder);
    }
}
