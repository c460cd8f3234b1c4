/*
 * Extends AppCompatImageView with the same pair of helpers: one overrides measurement with a
 * computed size, the other runs just before and just after the image is drawn. Both helpers are
 * created once from the XML attributes. onMeasure turns the ratio helper's point into exact specs,
 * and onSizeChanged keeps the round helper's size current for drawing. The remaining methods only
 * forward values to the helper that owns them.
 */
package com.cytavel.ads.base.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.cytavel.ads.provider.HBRatioHelper
import com.cytavel.ads.provider.HBRoundHelper
import com.cytavel.ads.provider.RatioMethodInterface
import com.cytavel.ads.provider.RoundMethodInterface

/**
 * ImageView with ratio and round corner properties.
 * */
open class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), RatioMethodInterface, RoundMethodInterface {

    private val hbRoundHelper: HBRoundHelper
    private val hbRatioHelper: HBRatioHelper

    /**
     * Both helpers get the same attrs, which is null when the view is built in code without XML.
     */
    init {
        hbRoundHelper = HBRoundHelper(context, this, attrs)
        hbRatioHelper = HBRatioHelper(context, this, attrs)
    }

    /**
     * super.draw paints the background and the image between the two helper calls, so drawPath
     * output appears over the image.
     */
    override fun draw(canvas: Canvas) {
        hbRoundHelper.preDraw(canvas)
        super.draw(canvas)
        hbRoundHelper.drawPath(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only a positive ratio value replaces the specs. With a point of 400 by 225, the image
        // view is measured at exactly 400 by 225 whatever size the drawable wants.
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
        // The round helper is given the size after layout has settled it and before that size is
        // drawn.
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
     * The corner order is top-left, top-right, bottom-left, bottom-right.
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

    /**
     * width, radius and color are passed on unchanged, and the stroke is applied by the round
     * helper.
     */
    override fun setStrokeWidthColor(width: Float, radius: Float, color: Int) {
        hbRoundHelper.setStrokeWidthColor(width, radius, color)
    }
}
