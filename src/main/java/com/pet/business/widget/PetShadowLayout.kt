package com.pet.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container that draws a soft shadow under its content: the shadow is a blur of [blurRadius]
 * px moved down by [yOffset] px. Change both through [getShadowConfig] and apply them with
 * [ShadowConfig.commit]; a blur of 0 draws no shadow.
 */
class PetShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var blurRadius = 0f
    private var yOffset = 0f
    private val shadowConfig = ShadowConfig()
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    init {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun getShadowConfig(): ShadowConfig? = shadowConfig

    override fun dispatchDraw(canvas: Canvas) {
        if (blurRadius > 0f) {
            shadowPaint.setShadowLayer(blurRadius, 0f, yOffset, SHADOW_COLOR)
            canvas.drawRect(0f, 0f, width.toFloat(), height - blurRadius - yOffset, shadowPaint)
        }
        super.dispatchDraw(canvas)
    }

    inner class ShadowConfig {
        private var pendingBlur = blurRadius
        private var pendingYOffset = yOffset

        fun setBlurRadius(radius: Float): ShadowConfig {
            pendingBlur = radius
            return this
        }

        fun setYOffset(offset: Float): ShadowConfig {
            pendingYOffset = offset
            return this
        }

        fun commit() {
            blurRadius = pendingBlur
            yOffset = pendingYOffset
            invalidate()
        }
    }

    companion object {
        private val SHADOW_COLOR = Color.parseColor("#33000000")
    }
}
