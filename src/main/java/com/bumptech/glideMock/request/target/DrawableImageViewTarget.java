package com.bumptech.glideMock.request.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glideMock.request.transition.Transition;

/**
 * Shows placeholder, result and error drawables in an ImageView and starts animated results.
 */
public class DrawableImageViewTarget implements Target<Drawable>, Transition.ViewAdapter {

    protected final ImageView view;

    public DrawableImageViewTarget(ImageView view) {
        this.view = view;
    }

    @Override
    public ImageView getView() {
        return view;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        Drawable current = getCurrentDrawable();
        if (current instanceof Animatable) {
            ((Animatable) current).stop();
        }
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        if (transition == null || !transition.transition(resource, this)) {
            setDrawable(resource);
        }
        if (resource instanceof Animatable) {
            ((Animatable) resource).start();
        }
    }
}
