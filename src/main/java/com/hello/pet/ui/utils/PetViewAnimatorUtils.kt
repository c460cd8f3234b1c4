/*
 * Builds an animator that fades and scales a view in or out at once, driven by a single float. The
 * update listener applies that value to alpha, scaleX and scaleY. The animator is returned
 * unstarted, so the caller must start it.
 */
package com.hello.pet.ui.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

class PetViewAnimatorUtils {

    companion object {

        /**
         * The same animated value sets all three properties, so any overshoot in the value shows
         * in scale and alpha together.
         */
        private fun updateViewFromAnimator(view: View?, valueAnimator: ValueAnimator) {
            view?.let {
                it.alpha = valueAnimator.animatedValue as Float
                it.scaleX = valueAnimator.animatedValue as Float
                it.scaleY = valueAnimator.animatedValue as Float
            }
        }

        fun displayViewWithAnim(target: View?, duration: Long, isShow: Boolean): ValueAnimator {
            val start = if (isShow) 0f else 1f
            val end = if (isShow) 1f else 0f

            // Showing runs 0 → 1.2 → 1, which overshoots before settling. Hiding replaces this
            // with a straight run from 1 to 0.
            var valueAnimator: ValueAnimator = ValueAnimator.ofFloat(start, 1.2f, end)
                .setDuration(duration)
            if (!isShow) {
                valueAnimator = ValueAnimator.ofFloat(start, end)
                    .setDuration(duration)
            }
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    valueAnimator.removeAllListeners()
                    valueAnimator.removeAllUpdateListeners()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    // The view is made visible at start so that a hidden view can animate in.
                    // Hiding never changes visibility, so the view ends at zero alpha and zero
                    // scale.
                    target?.visibility = View.VISIBLE
                }

            })
            valueAnimator.addUpdateListener {
                updateViewFromAnimator(target, it)
            }

            return valueAnimator
        }
    }
}
