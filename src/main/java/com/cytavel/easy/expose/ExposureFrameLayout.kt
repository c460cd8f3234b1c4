package com.cytavel.easy.expose

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class ExposureFrameLayout : FrameLayout, IExposeModule {

    /**
     * Created lazily because the constructors run before any exposure use, and the handler keeps
     * this view.
     */
    private val exposureHandlerLazy = lazy {
        ExposureHandler(this)
    }

    private val exposureHandler: ExposureHandler by exposureHandlerLazy

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Attaching registers the pre-draw listener that re-checks visibility on every draw.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        exposureHandler.attach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        exposureHandler.detach()
    }

    /**
     * Visibility and focus changes can only end an exposure; the next pre-draw starts a new one.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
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
