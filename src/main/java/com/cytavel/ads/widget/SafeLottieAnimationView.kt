/*
 * Lottie animation view that logs its first drawing failure and then stops drawing for good.
 */
package com.cytavel.ads.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import com.airbnb.lottie.LottieAnimationView
import com.cytavel.android.component.logger.core.HiLogger

class SafeLottieAnimationView: LottieAnimationView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Set once drawing has failed; later draws are skipped
    private var isErrorOccurs: Boolean = false

    /**
     * Any Exception from the parent draw is caught and logged, and the flag is never reset, so
     * every later onDraw returns at once and the view stays blank.
     */
    override fun onDraw(canvas: Canvas?) {
        if (isErrorOccurs) {
            return;
        }
        try {
            super.onDraw(canvas);
        } catch (ex: Exception) {
            isErrorOccurs=true
            HiLogger.error(ex.message)
        }
    }
}
