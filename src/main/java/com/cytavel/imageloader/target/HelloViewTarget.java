/*
 * An image view target that sets a fixed loop count on GIF drawables before the parent target
 * shows them; other drawables pass through unchanged.
 */
package com.cytavel.imageloader.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glideMock.load.resource.gif.GifDrawable;
import com.bumptech.glideMock.request.target.DrawableImageViewTarget;
import com.bumptech.glideMock.request.transition.Transition;

public class HelloViewTarget extends DrawableImageViewTarget {

    private int loopCount;


    public HelloViewTarget(ImageView view,int loopCount) {
        super(view);
        this.loopCount = loopCount;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The count is set before calling super, so it is already in place when the parent target
        // puts the drawable into the ImageView.
        if (resource instanceof GifDrawable) {
            final GifDrawable gifDrawable = (GifDrawable) resource;
            gifDrawable.setLoopCount(loopCount);
        }
        super.onResourceReady(resource, transition);
    }
}
