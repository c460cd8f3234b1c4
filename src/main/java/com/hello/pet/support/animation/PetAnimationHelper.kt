/*
 * Builds a ScaleAnimation from the given start and end scale factors, sets its duration and an
 * optional interpolator, and attaches a listener that runs the callback when the animation ends.
 * It then starts the animation on the view.
 */
package com.hello.pet.support.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation

/**
 *通用的缩放动画工具类
 */
object PetAnimationHelper {
    fun scaleAnimation(
        view: View?,
        fromX: Float,
        toX: Float,
        fromY: Float,
        toY: Float,
        duration: Long,
        interpolator: Interpolator? = null,
        function: (() -> Unit)?
    ) {
        val scaleAnimation = ScaleAnimation(
            fromX, toX,
            fromY, toY
        )
        scaleAnimation.apply {
            this.duration = duration
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    function?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }

        if (interpolator != null) {
            scaleAnimation.interpolator = interpolator
        }
        // A null view means the animation is built but never started, so the end callback never
        // runs.
        view?.startAnimation(scaleAnimation)
    }
}
