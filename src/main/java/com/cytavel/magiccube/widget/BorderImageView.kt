package com.cytavel.magiccube.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cytavel.magiccube.utils.BorderHelper

/**
 * The image view of cards, with rounded corners and a border (IBorder) drawn by BorderHelper.
 */
open class BorderImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr), IBorder {
    private val borderHelper = BorderHelper(context, this)
    private var pressedStateChangedListener: IPressedStateChangedListener? = null

    override fun draw(canvas: Canvas) {
        val saved = canvas.save()
        borderHelper.clip(canvas)
        super.draw(canvas)
        canvas.restoreToCount(saved)
        borderHelper.drawBorder(canvas)
    }

    override fun setRadius(radiusDp: Float) {
        borderHelper.setRadius(radiusDp.toInt())
    }

    override fun setRadii(lt: Float, rt: Float, rb: Float, lb: Float) {
        borderHelper.setRadii(lt, rt, rb, lb)
    }

    override fun setDash(isDash: Boolean) {
        borderHelper.setDash(isDash)
    }

    override fun setStrokeWidth(width: Float) {
        borderHelper.setBorderWidth(width.toInt())
    }

    override fun setStrokeColor(color: Int) {
        borderHelper.setBorderColor(color)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        pressedStateChangedListener?.onPressedChanged(pressed)
    }

    override fun setPressedStateChangedListener(listener: IPressedStateChangedListener?) {
        pressedStateChangedListener = listener
    }
}
