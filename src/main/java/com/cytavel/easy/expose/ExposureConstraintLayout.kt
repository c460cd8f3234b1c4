/*
 * A ConstraintLayout that reports its own exposure. Window attach, detach, aggregated visibility
 * and window focus changes go to an ExposureHandler, and the IExposeModule setters pass the
 * callback, ratio and time limit straight to it.
 */
package com.cytavel.easy.expose

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

open class ExposureConstraintLayout : ConstraintLayout, IExposeModule {

    /**
     * The handler is built on first use and wraps this layout, so every hook shares one instance.
     */
    private val exposureHandlerLazy = lazy {
        ExposureHandler(this)
    }
    private val exposureHandler: ExposureHandler by exposureHandlerLazy

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching registers the pre-draw listener, which is the only place an exposure can
        // start.
        exposureHandler.attach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        exposureHandler.detach()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Becoming hidden may end a running exposure and fire a timed report.
        exposureHandler.setVisible(isVisible)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        exposureHandler.setWindowFocus(hasWindowFocus)
    }

    override fun setExposureCallback(callback: IExposureCallback) {
        exposureHandler.setExposureCallback(callback)
    }

    override fun setShowRatio(ratio: Float) {
        exposureHandler.setRatio(ratio)
    }

    override fun setTimeLimit(timeLimit: Int) {
        exposureHandler.setTimeLimit(timeLimit)
    }
}
