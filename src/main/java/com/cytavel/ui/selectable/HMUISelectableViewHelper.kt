/*
 * Applies pressed and disabled feedback, as alpha and scale, to a target view held by a weak
 * reference. attach installs a touch listener that only records whether a finger lift happened.
 * dispatchPressed is called from the host's setPressed. It chooses which views to change and sends
 * each to applyState, which sets alpha and scale directly or through animators. The released flag
 * links touch handling to alpha recovery and decides whether restoring alpha waits
 * delayWhenAlphaRecover milliseconds. The settings are plain properties, read on every dispatch,
 * so changes take effect at the next press change.
 */
package com.cytavel.ui.selectable

import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.View
import java.lang.ref.WeakReference

class HMUISelectableViewHelper(target: WeakReference<View>?) {
    /**
     * Alpha restored on release, and the scale a press animation starts from.
     */
    private val normalValue = 1.0F

    /**
     * Weak, so once the view is collected dispatchPressed returns without doing anything.
     */
    var target: WeakReference<View>? = target
        set(value) {
            field = value
        }

    var scaleEnable: Boolean = false
        set(value) {
            field = value
        }

    var alphaEnable: Boolean = false
        set(value) {
            field = value
        }

    var changeWhenDisable: Boolean = true
        set(value) {
            field = value
        }

    // 控件按下时控件的透明度
    var pressedAlpha = 0.6f
        set(value) {
            field = value
        }

    // 控件 disable 时的透明度
    var disabledAlpha = 0.6f
        set(value) {
            field = value
        }

    // 控件按下时控件的缩放比例
    var pressedScale = 0.9f
        set(value) {
            field = value
        }

    var selectPressedViews: List<Int> = ArrayList()
        set(value) {
            field = value
        }

    var delayWhenAlphaRecover: Long = 250
        set(value) {
            field = value
        }

    var scaleWithAnimation: Boolean = true
        set(value) {
            field = value
        }

    var pressScaleDuration: Long = 40
        set(value) {
            field = value
        }

    var releaseScaleDuration: Long = 200
        set(value) {
            field = value
        }

    /**
     * Set by touch events and read when alpha is restored. A press that ends without an ACTION_UP,
     * such as a cancel, leaves it false.
     */
    private var released = false

    /**
     * Returns false so the event is not consumed and the view's own touch handling still runs and
     * updates its pressed state.
     */
    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        when(event.action) {
            ACTION_DOWN -> {
                released = false
            }
            ACTION_UP -> {
                released = true
            }
        }
        return false
    }

    private fun applyState(v: View, isPressed: Boolean) {
        if (alphaEnable) {
            if (isPressed) {
                v.alpha = pressedAlpha
            } else {
                // When the press ended by a finger lift, the restore waits delayWhenAlphaRecover
                // (250 ms by default); otherwise it is posted without delay.
                if (released) {
                    v.postDelayed(ViewAlphaRunnable(v, normalValue), delayWhenAlphaRecover)
                } else {
                    v.post(ViewAlphaRunnable(v, normalValue))
                }
            }
        }

        // Alpha and scale are independent, so both can apply to the same press.
        if (scaleEnable) {
            if (scaleWithAnimation) {
                animateScale(v, isPressed)
            } else {
                v.scaleX = if (isPressed) pressedScale else 1f
                v.scaleY = if (isPressed) pressedScale else 1f
            }
        }
    }

    /**
     * Start values are fixed rather than read from the view. With pressedScale 0.9, a press runs
     * from 1 to 0.9 over 40 ms and a release from 0.9 to 1 over 200 ms, whatever the current scale
     * is.
     */
    private fun animateScale(v: View, isPressed: Boolean) {
        if (isPressed) {
            ObjectAnimator.ofFloat(v, "scaleX", 1f, pressedScale).setDuration(pressScaleDuration).start()
            ObjectAnimator.ofFloat(v, "scaleY", 1f, pressedScale).setDuration(pressScaleDuration).start()
        } else {
            ObjectAnimator.ofFloat(v, "scaleX", pressedScale, 1f).setDuration(releaseScaleDuration).start()
            ObjectAnimator.ofFloat(v, "scaleY", pressedScale, 1f).setDuration(releaseScaleDuration).start()
        }
    }

    fun attach(view: View) {
        // setOnTouchListener keeps one listener per view, so this replaces any listener set
        // earlier.
        view.setOnTouchListener { view, event ->
            handleTouch(view, event)
        }
    }

    fun dispatchPressed(current: View, isPressed: Boolean) {
        val targetView = target?.get() ?: return

        // Enabled state is read from the calling view but applied to the target. A disabled view
        // gets no scale or pressed alpha.
        if (!current.isEnabled) {
            if (changeWhenDisable) {
                targetView.alpha = disabledAlpha
            }
            return
        }

        if (selectPressedViews.isNotEmpty()) {
            for (id in selectPressedViews) {
                // Ids are looked up under the target, including the target itself. Ids not found
                // are skipped.
                val view = targetView.findViewById<View>(id) ?: continue
                applyState(view, isPressed)
            }
        }
        else {
            applyState(targetView, isPressed)
        }
    }

    /**
     * Holds the view weakly, so a delayed run after the view is gone changes nothing.
     */
    class ViewAlphaRunnable(view: View, alphaV: Float) : Runnable {
        private val viewRef:WeakReference<View> = WeakReference<View>(view)
        private val alpha: Float = alphaV

        override fun run() {
            val v = viewRef.get()
            v?.alpha = alpha
        }
    }
}
