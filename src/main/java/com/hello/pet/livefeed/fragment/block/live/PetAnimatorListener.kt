/*
 * Gives every Animator.AnimatorListener callback an empty default body, so implementers override
 * only the animation events they need.
 */
package com.hello.pet.livefeed.fragment.block.live

import android.animation.Animator

/**
 * 动画状态监听
 */
interface PetAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
