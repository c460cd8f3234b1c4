/*
 * Extends Lottie's animation view so that an exception thrown while drawing is caught and its
 * message logged, instead of propagating out of onDraw.
 */
package com.cytavel.magiccube.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import com.airbnb.lottie.LottieAnimationView
import com.cytavel.android.component.logger.core.HiLogger

open class SafeLottieAnimationView : LottieAnimationView {

    /**
     * This field is private and only ever set to true, so once a draw fails this instance stays
     * blank.
     */
    private var isErrorOccurs = false

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        if (isErrorOccurs) {
            return
        }

        // Only Exception subclasses are caught here; an Error thrown during drawing still
        // propagates.
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            // stop drawing after the first failure
            isErrorOccurs = true
            HiLogger.error(e.message)
        }
    }
}
