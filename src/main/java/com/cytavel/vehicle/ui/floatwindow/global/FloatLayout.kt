/*
 * Holds a floating window's content and turns raw touch events into window positions, which it
 * reports through positionUpdate so that GlobalFloatWindow can move the window. A touch-down
 * records where inside the view the finger landed. Moves beyond an 8 dp threshold become drags. On
 * release, the layout either forwards a click or long click to its children or snaps to an edge
 * chosen by config.direction. On its first layout pass it calls layoutCallback and applies
 * config.visibility; on its first pre-draw it moves to config.position.
 */
package com.cytavel.vehicle.ui.floatwindow.global

import android.animation.ValueAnimator
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.cytavel.vehicle.ui.floatwindow.SlideDirection
import com.cytavel.vehicle.ui.floatwindow.VehicleFloatConfig
import com.cytavel.vehicle.ui.utils.HMUIDisplayHelper
import kotlin.math.abs

/**
 * @Description 自定义的悬浮窗口的具体实现
 */
internal class FloatLayout(
    context: Context,
    private val config: VehicleFloatConfig
) : FrameLayout(context),
    ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnPreDrawListener {
    companion object {
        private const val TAG = "FloatLayout"
        /**
         * Only x is animated; y stays at endY for the whole snap.
         */
        private fun updatePosition(layout: FloatLayout, endY: Float, animator: ValueAnimator) {
            layout.positionUpdate?.invoke(animator.animatedValue as Float, endY)
        }
    }

    /**
     * Receives the window's new top-left x and y; set by the owner, and cleared on detach so that
     * late animator frames move nothing.
     */
    internal var positionUpdate: ((x: Float, y: Float) -> Unit)? = null
    internal var layoutCallback: (() -> Unit)? = null
    private val moveThreshold by lazy { HMUIDisplayHelper.dpToPx(context, 8) }
    private var touchRawX = 0f
    private var touchRawY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var downViewX = 0f
    private var downViewY = 0f
    private var touchDownTime: Long = System.currentTimeMillis()
    /**
     * Window left edge that keeps the finger on the same spot inside the view: a raw x of 600
     * touched 40 px into the view gives 560.
     */
    private val xByTouch: Float get() = touchRawX - downViewX
    private val yByTouch: Float get() = touchRawY - downViewY

    // 是否正在拖动
    private var dragging = false

    // 上次动画是否被中断
    private var animating: Boolean = false

    // 用于执行 float window 的移动动画
    private var animator: ValueAnimator? = null

    /**
     * Both listeners remove themselves on first call, so each runs once per layout instance.
     */
    init {
        viewTreeObserver.addOnGlobalLayoutListener(this)
        viewTreeObserver.addOnPreDrawListener(this)
    }

    // 取消动画
    private fun cancelAnimator() {
        // Marks the gesture as interrupted only when a running animator was actually cancelled;
        // ACTION_UP then snaps instead of clicking.
        animator?.takeIf { it.isStarted }?.let {
            it.cancel()
            animating = true
            animator = null
        }
    }

    // 根据动画还原移动轨迹
    private fun animateTo(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        animate: Boolean
    ) {
        when {
            animate -> {
                cancelAnimator()
                animating = false
                animator = ValueAnimator.ofFloat(startX, endX).apply {
                    addUpdateListener {
                        updatePosition(this@FloatLayout, endY, it)
                    }
                    duration = config.duration
                    start()
                }
            }
            else -> positionUpdate?.invoke(endX, endY)
        }
        // Clearing these and dragging ends the gesture, so the next touch-down starts from a fresh
        // state.
        downViewX = 0f
        downViewY = 0f
        downRawX = 0f
        downRawY = 0f
        dragging = false
    }

    private fun snapToEdge(x: Float, y: Float, animate: Boolean) {
        val screenWidth: Int = HMUIDisplayHelper.getScreenWidth(context)
        // Screen width 1920 and width 200: LEFT gives 0 and RIGHT gives 1720. AUTO compares x with
        // the integer half, 860, so x 900 goes to 1720 and x 500 goes to 0.
        val toX: Float = when (config.direction) {
            SlideDirection.LEFT -> 0f
            SlideDirection.RIGHT -> (screenWidth - width).toFloat()
            SlideDirection.NONE -> x
            SlideDirection.AUTO -> {
                if (x > (screenWidth - width) / 2) {
                    (screenWidth - width).toFloat()
                } else {
                    0f
                }
            }
            else -> x
        }
        animateTo(x, y, toX, y, animate)
    }

    private fun snapToTouch(animate: Boolean) = snapToEdge(xByTouch, yByTouch, animate)
    /**
     * Every event is consumed here and children never see touches directly; clicks reach them only
     * through performClick or performLongClick on release.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        touchRawX = event.rawX
        touchRawY = event.rawY
        // With direction NONE there is no animation, so a release moves the window straight to the
        // touch position.
        val animate = config.direction != SlideDirection.NONE
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                if (animate) cancelAnimator()
                touchDownTime = System.currentTimeMillis()
                downRawX = touchRawX
                downRawY = touchRawY
                downViewX = event.x
                downViewY = event.y
                dragging = false
                Log.d(TAG, " screenTouchX $touchRawX--- viewTouchX $downViewX")
            }
            MotionEvent.ACTION_MOVE -> {
                // Until the finger leaves the 8 dp box on either axis, the moves are ignored, so
                // small jitter still counts as a tap.
                if (!dragging && abs(touchRawX - downRawX) < moveThreshold && abs(touchRawY - downRawY) < moveThreshold) {
                    return true
                }
                dragging = true
                Log.d(TAG, " touchX $xByTouch--- touchy $yByTouch")
                positionUpdate?.invoke(xByTouch, yByTouch)
            }
            MotionEvent.ACTION_UP -> {
                // Only an undragged, uninterrupted gesture is a tap; each child gets a click if it
                // was released within 500 ms of touch-down, or a long click otherwise.
                if (!dragging && !animating) {
                    val isClick = ((System.currentTimeMillis() - touchDownTime) < 500)
                    repeat(childCount) {
                        val view = getChildAt(it)
                        if (isClick) {
                            view.performClick()
                        } else {
                            view.performLongClick()
                        }
                    }
                } else {
                    snapToTouch(animate)
                }
            }
        }
        // Returning true for ACTION_DOWN keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nulled before cancelling, so no update reaches a window manager that no longer holds
        // this view.
        positionUpdate = null
        cancelAnimator()
    }

    /**
     * The window is added INVISIBLE; applying config.visibility here only after layoutCallback
     * means it appears once its size is known and gravity has been applied.
     */
    override fun onGlobalLayout() {
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        layoutCallback?.invoke()
        visibility = config.visibility
    }

    override fun onPreDraw(): Boolean {
        // One-shot initial placement: with a direction, it animates from config.position to the
        // chosen edge; with NONE, it jumps to config.position.
        viewTreeObserver.removeOnPreDrawListener(this)
        val position = config.position
        position.let {
            val x = position.first.toFloat()
            val y = position.second.toFloat()
            if (config.direction != SlideDirection.NONE) {
                snapToEdge(x, y, true)
            } else {
                animateTo(x, y, x, y, false)
            }
        }
        return true
    }
}
