/*
 * Extends LinearLayout so that a helper can dictate its measured width and height, and another
 * helper can act on the canvas before and after drawing. The helpers are created in the
 * constructor and are never replaced. A positive ratio value makes onMeasure hand LinearLayout
 * exact specs from the ratio helper, and the children are then laid out within that size. Each
 * size change reaches the round helper, and all setters forward directly to one of the two
 * helpers.
 */
package com.cytavel.ads.base.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

import com.cytavel.ads.provider.HBRatioHelper
import com.cytavel.ads.provider.HBRoundHelper
import com.cytavel.ads.provider.RatioMethodInterface
import com.cytavel.ads.provider.RoundMethodInterface

/**
 * LinearLayout with ratio and round corner properties.
 * */
open class RatioLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RatioMethodInterface, RoundMethodInterface {

    private val hbRoundHelper: HBRoundHelper
    private val hbRatioHelper: HBRatioHelper

    /**
     * Both helpers are constructed from the same attributes, so the ratio and corner settings can
     * come from one XML tag.
     */
    init {
        hbRoundHelper = HBRoundHelper(context, this, attrs)
        hbRatioHelper = HBRatioHelper(context, this, attrs)
    }

    /**
     * The two helper calls wrap super.draw, so whatever drawPath draws covers the children.
     */
    override fun draw(canvas: Canvas) {
        hbRoundHelper.preDraw(canvas)
        super.draw(canvas)
        hbRoundHelper.drawPath(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With a ratio value of zero or below, the original specs go to LinearLayout. Otherwise
        // both specs become EXACTLY: a point of 360 by 120 makes LinearLayout measure its children
        // within exactly 360 by 120.
        if (hbRatioHelper.dimensionRatioValue > 0f) {
            val point = hbRatioHelper.getMeasurePoint(widthMeasureSpec, heightMeasureSpec)
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(point.x, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(point.y, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Forwarded after super so that the round helper works with the final w and h.
        hbRoundHelper.onSizeChanged(w, h)
    }

    override fun setDimensionRatio(dimensionRatio: String) {
        hbRatioHelper.setDimensionRatio(dimensionRatio)
    }

    override fun setDimensionRatioSide(ratioSide: String) {
        hbRatioHelper.setDimensionRatioSide(ratioSide)
    }

    override fun setDimensionRatioValue(ratioValue: String) {
        hbRatioHelper.setDimensionRatioValue(ratioValue)
    }

    override fun setRadius(radiusDp: Float) {
        hbRoundHelper.setRadius(radiusDp)
    }

    /**
     * The corners are given as top-left, top-right, bottom-left, bottom-right.
     */
    override fun setRadius(
        radiusTopLeftDp: Float,
        radiusTopRightDp: Float,
        radiusBottomLeftDp: Float,
        radiusBottomRightDp: Float
    ) {
        hbRoundHelper.setRadius(radiusTopLeftDp, radiusTopRightDp, radiusBottomLeftDp, radiusBottomRightDp)
    }

    override fun setRadiusBottom(radiusDp: Float) {
        hbRoundHelper.setRadiusBottom(radiusDp)
    }

    override fun setRadiusBottomLeft(radiusDp: Float) {
        hbRoundHelper.setRadiusBottomLeft(radiusDp)
    }

    override fun setRadiusBottomRight(radiusDp: Float) {
        hbRoundHelper.setRadiusBottomRight(radiusDp)
    }

    override fun setRadiusLeft(radiusDp: Float) {
        hbRoundHelper.setRadiusLeft(radiusDp)
    }

    override fun setRadiusRight(radiusDp: Float) {
        hbRoundHelper.setRadiusRight(radiusDp)
    }

    override fun setRadiusTop(radiusDp: Float) {
        hbRoundHelper.setRadiusTop(radiusDp)
    }

    override fun setRadiusTopLeft(radiusDp: Float) {
        hbRoundHelper.setRadiusTopLeft(radiusDp)
    }

    override fun setRadiusTopRight(radiusDp: Float) {
        hbRoundHelper.setRadiusTopRight(radiusDp)
    }

    override fun setStrokeWidthColor(width: Float, radius: Float, color: Int) {
        hbRoundHelper.setStrokeWidthColor(width, radius, color)
    }
}
