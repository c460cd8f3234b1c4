/*
 * Plays short pop-in, pop-out and fade animations on a view with ObjectAnimator. The two scale
 * methods form a chain. showFollowAnimation grows the view from zero scale, overshoots down to 0.8
 * and settles at 1 over 500 ms. When it ends, it hands off to hideFollowAnimation, which waits
 * 1000 ms in a coroutine and then shrinks the view to zero on the main thread over 200 ms. It then
 * sets the view to GONE and runs the callback. The alpha methods are independent 200 ms fades that
 * run endCallback when they end.
 */
package com.hello.pet.support.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 描述: 动画
 */
object AnimationUtil {

    /**
     * 缩放动画显示
     */
    fun showFollowAnimation(view: View, callBack: () -> Unit = {}) {
        //缩放动画
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1f, 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1f, 0.8f, 1f)
        val set = AnimatorSet()
        // Both axes run together so the view scales uniformly about its pivot.
        set.playTogether(scaleX, scaleY)
        set.duration = 500
        set.start()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Because of this chaining, the caller's callBack runs only after the hide step
                // finishes, not when the pop-in ends.
                hideFollowAnimation(view, callBack)
                set.removeAllListeners()
            }
        })
    }

    /**
     * 缩放动画隐藏
     */
    fun hideFollowAnimation(view: View, callBack: () -> Unit = {}) {
        // The 1000 ms delay is the time the view stays fully shown.
        GlobalScope.launch(Dispatchers.IO) {
            // delay suspends the coroutine rather than blocking an IO thread.
            delay(1000)
            // Animators and view properties must be touched on the main thread, so the hide
            // animation is built inside this switch.
            withContext(Dispatchers.Main) {
                //缩放动画
                val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.0f)
                val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.0f)
                val set = AnimatorSet()
                set.playTogether(scaleX, scaleY)
                set.duration = 200
                set.start()
                set.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The view is hidden only once its scale reaches zero. showFollowAnimation
                        // never resets visibility, so a reused view must be made visible again by
                        // the caller.
                        view.visibility = View.GONE
                        set.removeAllListeners()
                        // The callback runs last, after the view is already GONE.
                        callBack()
                    }
                })
            }
        }
    }

    /**
     * 显示view
     */
    fun showViewAlpha(view: View, endCallback: () -> Unit = {}) {
        // The fade always starts from 0, so a partly visible view first snaps to transparent.
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            /**
             * 动画取消回调
             */
            override fun onAnimationCancel(animation: Animator) {
            }

            /**
             * 动画结束回调
             */
            override fun onAnimationEnd(animation: Animator) {
                // Android also calls onAnimationEnd after a cancel, so endCallback runs for
                // cancelled fades too.
                endCallback()
                animator.removeAllListeners()
            }

            /**
             * 动画开始回调
             */
            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
    }

    /**
     * 隐藏view
     */
    fun hideViewAlpha(view: View, endCallback: () -> Unit = {}) {
        // Visibility is left untouched, so the faded view keeps its layout space at alpha 0.
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            /**
             * 动画取消回调
             */
            override fun onAnimationCancel(animation: Animator) {
            }

            /**
             * 动画结束回调
             */
            override fun onAnimationEnd(animation: Animator) {
                endCallback()
                animator.removeAllListeners()
            }

            /**
             * 动画开始回调
             */
            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
    }

}
