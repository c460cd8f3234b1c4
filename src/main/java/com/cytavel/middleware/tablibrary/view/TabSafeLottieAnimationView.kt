/*
 * Lottie animation view that can switch itself to software rendering from a stored preference, and
 * stops drawing for good once a draw throws. All three constructors run the same preference check
 * right after the superclass constructor. onDraw shares one error flag across every later frame,
 * so a single failure silences the view.
 */
package com.cytavel.middleware.tablibrary.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.cytavel.publicbundle.sp.SPHandle

open class TabSafeLottieAnimationView: LottieAnimationView {

    constructor(context: Context) : super(context) {
        // Software rendering is applied only when the preference flag is on; otherwise the
        // library's default render mode stays.
        if (isOptLottieRenderMode(context)) {
            setRenderMode(RenderMode.SOFTWARE)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (isOptLottieRenderMode(context)) {
            setRenderMode(RenderMode.SOFTWARE)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (isOptLottieRenderMode(context)) {
            setRenderMode(RenderMode.SOFTWARE)
        }
    }

    /**
     * Set only in onDraw's catch and never cleared, so the view draws nothing more for its
     * lifetime.
     */
    private var isErrorOccurs = false

    /**
     * Reads the boolean opt_lottie_render_mode from the home_page_sp preferences, defaulting to
     * false; a null context also gives false.
     */
    private fun isOptLottieRenderMode(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return SPHandle.getInstance(context, "home_page_sp").getBoolean("opt_lottie_render_mode", false)
    }

    /**
     * The exception is swallowed instead of crashing the app; the flag then skips super.onDraw on
     * every later frame.
     */
    override fun onDraw(canvas: Canvas) = if (isErrorOccurs) Unit else try {
        super.onDraw(canvas)
    } catch (e: Exception) {
        isErrorOccurs = true
    }
}
