/*
 * FlexboxLayout that delegates border drawing and clipping to a BorderHelper and tells an optional
 * listener when its pressed state changes. draw clips the canvas before anything is painted, and
 * dispatchDraw paints the border after the children, so the border sits on top of them. The float
 * width and radius setters convert to Int by truncation.
 */
package com.cytavel.magiccube.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.google.android.flexbox.FlexboxLayout
import com.cytavel.magiccube.utils.BorderHelper

class BorderFlexboxLayout : FlexboxLayout, IBorder {
    private val hbBorderHelper: BorderHelper

    // 按压状态变化回调
    private var pressedStateChangedListener: IPressedStateChangedListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        hbBorderHelper = BorderHelper(context, this)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        canvas?.let { hbBorderHelper.drawBorder(canvas) }
    }

    override fun draw(canvas: Canvas?) {
        canvas?.let {
            // Clipping before super.draw makes the background and the children follow the helper's
            // clip.
            hbBorderHelper.clip(canvas)
        }
        super.draw(canvas)
    }

    override fun setStrokeWidth(width: Float) {
        // Truncates, so 1.9 becomes 1.
        hbBorderHelper.setBorderWidth(width.toInt())
    }

    override fun setStrokeColor(color: Int) {
        hbBorderHelper.setBorderColor(color)
    }

    fun setStrokeWidthColor(width: Float, radius: Float, color: Int) {
        hbBorderHelper.setBorderColor(color)
        hbBorderHelper.setBorderWidth(width.toInt())
    }

    override fun setRadius(radiusDp: Float) {
        hbBorderHelper.setRadius(radiusDp.toInt())
    }

    override fun setDash(isDash: Boolean) {
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }


    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // The listener runs after the view has updated its own state, and on every call, even when
        // the value is unchanged.
        pressedStateChangedListener?.onPressedChanged(pressed)
    }


    override fun setRadii(lt: Float, rt: Float, rb: Float, lb: Float) {
        hbBorderHelper.setRadii(lt, rt, rb, lb)
    }

    override fun setPressedStateChangedListener(listener: IPressedStateChangedListener?) {
        pressedStateChangedListener = listener
    }
}
