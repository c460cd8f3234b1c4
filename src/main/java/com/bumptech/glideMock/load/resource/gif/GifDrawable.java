package com.bumptech.glideMock.load.resource.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.util.ArrayList;
import java.util.List;

/**
 * An animated GIF as loaded by the image engine; draws the engine's frames and passes start,
 * stop and the loop count on to it.
 */
public class GifDrawable extends Drawable implements Animatable, Animatable2Compat, Drawable.Callback {

    /** Plays the GIF as often as the file says. */
    public static final int LOOP_INTRINSIC = com.bumptech.glide.load.resource.drawable.GlideDrawable.LOOP_INTRINSIC;
    public static final int LOOP_FOREVER = com.bumptech.glide.load.resource.drawable.GlideDrawable.LOOP_FOREVER;

    private final com.bumptech.glide.load.resource.gif.GifDrawable frames;
    private final List<AnimationCallback> animationCallbacks = new ArrayList<>();
    /** Started and not yet stopped by a caller: a stop seen while drawing is the end of the loops. */
    private boolean playing;

    public GifDrawable(com.bumptech.glide.load.resource.gif.GifDrawable frames) {
        this.frames = frames;
        frames.setCallback(this);
    }

    /**
     * How many times the animation plays; LOOP_FOREVER repeats, LOOP_INTRINSIC follows the file.
     */
    public void setLoopCount(int loopCount) {
        frames.setLoopCount(loopCount);
    }

    public int getFrameCount() {
        return frames.getFrameCount();
    }

    @Override
    public void start() {
        frames.start();
        if (!playing) {
            playing = true;
            for (AnimationCallback callback : new ArrayList<>(animationCallbacks)) {
                callback.onAnimationStart(this);
            }
        }
    }

    @Override
    public void stop() {
        playing = false;
        frames.stop();
    }

    @Override
    public boolean isRunning() {
        return frames.isRunning();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        frames.draw(canvas);
        // The engine stops itself after the last loop's last frame, then this frame is drawn.
        if (playing && !frames.isRunning()) {
            playing = false;
            for (AnimationCallback callback : new ArrayList<>(animationCallbacks)) {
                callback.onAnimationEnd(this);
            }
        }
    }

    @Override
    public void registerAnimationCallback(@NonNull AnimationCallback callback) {
        if (!animationCallbacks.contains(callback)) {
            animationCallbacks.add(callback);
        }
    }

    @Override
    public boolean unregisterAnimationCallback(@NonNull AnimationCallback callback) {
        return animationCallbacks.remove(callback);
    }

    @Override
    public void clearAnimationCallbacks() {
        animationCallbacks.clear();
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        frames.setBounds(bounds);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        frames.setVisible(visible, restart);
        return super.setVisible(visible, restart);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        frames.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frames.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return frames.getOpacity();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }
}
