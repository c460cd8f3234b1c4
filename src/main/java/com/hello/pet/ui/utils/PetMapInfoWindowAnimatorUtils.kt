/*
 * Pops a view into sight by growing it from nothing with a small overshoot, and optionally slides
 * it up into place, all as one AnimatorSet that is started before it is returned.
 */
package com.hello.pet.ui.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class PetMapInfoWindowAnimatorUtils {

    companion object {

        /**
         * Returns null for a null target. Otherwise the view is made visible first, so it can be
         * seen while it grows from zero scale.
         */
        fun showInfoWindowWithAnim(
            target: View?,
            duration: Long,
            showTranslation: Boolean? = true
        ): AnimatorSet? {
            if (null == target) {
                return null
            }
            target.visibility = View.VISIBLE

            // The keyframes 0 → 1.1 → 1 overshoot by 10% and then settle at full size. The Y scale
            // uses the same values.
            val scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", *floatArrayOf(0f, 1.1f, 1f))
                .setDuration(duration)
            val scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", *floatArrayOf(0f, 1.1f, 1f))
                .setDuration(duration)
            // The view starts half its height below its rest position, rises 10% of that half
            // height above it, then settles. For example, a height of 200 gives 100, then -10,
            // then 0.
            val translationYAnimator = ObjectAnimator.ofFloat(target, "translationY", *floatArrayOf(target.height / 2f, -target.height / 2f * 0.1f, 0f))
                .setDuration(duration)

            return AnimatorSet().apply {
                // A null flag is treated like true, so only an explicit false leaves out the
                // slide.
                if (showTranslation == true || showTranslation == null) {
                    playTogether(scaleXAnimator, scaleYAnimator, translationYAnimator)
                } else {
                    playTogether(scaleXAnimator, scaleYAnimator)
                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    // Once the whole set ends, the listeners on the child animators are cleared.
                    override fun onAnimationEnd(animation: Animator?) {
                        scaleXAnimator.removeAllUpdateListeners()
                        scaleXAnimator.removeAllListeners()
                        scaleYAnimator.removeAllListeners()
                        scaleYAnimator.removeAllUpdateListeners()
                        translationYAnimator.removeAllListeners()
                        translationYAnimator.removeAllUpdateListeners()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
                start()
            }
        }
    }
}
