package com.cytavel.bundlelibrary.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 帧动画的开始与停止
 */
public class AnimationsUtils {

    /**
     * Sets the animation-list drawable on the image and starts it.
     */
    public static void startFrameAnimation(ImageView imageView, int animationResId) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(animationResId);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Stops a running frame animation and any view animation on the view.
     */
    public static void stopViewAnimation(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }
}
