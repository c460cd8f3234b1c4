/*
 * A Lottie view that, after the first exception thrown while drawing, logs the exception message
 * through HiLogger and skips every later draw. isErrorOccurs is never cleared, so the view stays
 * blank from then on.
 */
package com.cytavel.userbundle.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.cytavel.android.component.logger.core.HiLogger

open class SafeLottieAnimationView : LottieAnimationView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private var isErrorOccurs = false

    override fun onDraw(canvas: Canvas) {
        // The early return skips drawing entirely, not just the part that failed.
        if (isErrorOccurs)
            return
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            isErrorOccurs = true
            HiLogger.error(e.message)
        }
    }
}
