/*
 * Extends FrameLayout so that a ratio helper can fix its measured size and a round helper can act
 * on its canvas before and after drawing. Both helpers are built in the constructor from the same
 * attributes and are kept for the view's whole life. Measuring asks the ratio helper for a size
 * whenever its ratio value is positive. Size changes go on to the round helper, which wraps every
 * draw. The public setters pass straight through to one helper, so the next measure or draw uses
 * the new values.
 */
package com.cytavel.ads.base.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

import com.cytavel.ads.provider.HBRatioHelper
import com.cytavel.ads.provider.HBRoundHelper
import com.cytavel.ads.provider.RatioMethodInterface
import com.cytavel.ads.provider.RoundMethodInterface

/**
 * FrameLayout with ratio and round corner properties.
 * */
open class RatioFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RatioMethodInterface, RoundMethodInterface {

    /**
     * Gets every draw call, every size change and all radius and stroke setters.
     */
    private val hbRoundHelper: HBRoundHelper
    /**
     * Consulted only in onMeasure and by the three dimension-ratio setters.
     */
    private val hbRatioHelper: HBRatioHelper

    init {
        hbRoundHelper = HBRoundHelper(context, this, attrs)
        hbRatioHelper = HBRatioHelper(context, this, attrs)
    }

    /**
     * preDraw runs before the background, children and foreground are painted, and drawPath runs
     * after them, so anything drawPath paints sits on top; swapping the two calls would bury it.
     */
    override fun draw(canvas: Canvas) {
        hbRoundHelper.preDraw(canvas)
        super.draw(canvas)
        hbRoundHelper.drawPath(canvas)
    }

    /**
     * Read from the round helper on each access and never cached here.
     */
    val innerPaddingLeft: Float
        get() = hbRoundHelper.innerPaddingLeft

    val innerPaddingRight: Float
        get() = hbRoundHelper.innerPaddingRight

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A ratio value of zero or below leaves the parent's specs untouched. Otherwise the
        // helper's point becomes two EXACTLY specs: a point of 300 by 200 makes FrameLayout take
        // exactly 300 by 200 and measure its children inside that.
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
        // Runs after super, so the helper holds the new w and h before the next draw.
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
     * The argument order is top-left, top-right, bottom-left, bottom-right, which is not
     * clockwise.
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
