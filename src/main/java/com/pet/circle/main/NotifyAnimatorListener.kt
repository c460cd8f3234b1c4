/*
 * Animator listener that makes its view visible when an animation starts and then removes all
 * listeners from the given animator.
 */
package com.pet.circle.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

class NotifyAnimatorListener(
    private val view: View,
    private val objectAnimator: ObjectAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
        objectAnimator.removeAllListeners()
    }
}
