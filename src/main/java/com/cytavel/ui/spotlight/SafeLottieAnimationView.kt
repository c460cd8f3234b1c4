/*
 * A LottieAnimationView that stops drawing for good after the first exception thrown while
 * drawing. The flag is never cleared, so the view stays blank rather than failing on every frame.
 */
package com.cytavel.ui.spotlight

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

open class SafeLottieAnimationView : LottieAnimationView {
    private var hasRenderError = false

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {

        if (hasRenderError) {
            // 渲染出错后不再绘制
            return
        }

        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            hasRenderError = true
        }
    }
}
