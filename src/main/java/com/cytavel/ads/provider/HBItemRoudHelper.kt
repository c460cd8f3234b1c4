/*
 * Holds per-corner radii and stroke settings for an item. They are read once from the
 * HBItemRoudHelper styled attributes and later changed only through the setters. Nothing here
 * draws or invalidates a view: callers read the values through the item getters and apply them, so
 * a setter call shows only when the caller reads again. With null attrs every value stays 0.
 */
package com.cytavel.ads.provider

import android.content.Context
import android.util.AttributeSet
import com.cytavel.hellobikeatlas.R

class HBItemRoudHelper(context: Context, attrs: AttributeSet?) {
    private var mRadiusTopLeft = 0.0f
    private var mRadiusTopRight = 0.0f
    private var mRadiusBottomLeft = 0.0f
    private var mRadiusBottomRight = 0.0f
    private var mStrokeWidth = 0.0f
    private var mStrokeRadius = 0.0f
    private var mStrokeColor = 0

    val itemRadiusBottomLeft: Float
        get() = mRadiusBottomLeft

    val itemRadiusBottomRight: Float
        get() = mRadiusBottomRight

    val itemRadiusTopLeft: Float
        get() = mRadiusTopLeft

    val itemRadiusTopRight: Float
        get() = mRadiusTopRight

    val itemStrokeColor: Int
        get() = mStrokeColor

    val itemStrokeRadius: Float
        get() = mStrokeRadius

    val itemStrokeWidth: Float
        get() = mStrokeWidth

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBItemRoudHelper)
            val radius = typedArray.getDimension(7, 0f)
            // Each corner resolves in three steps: its own attribute if present, else the top or
            // bottom value when it is positive, else the left or right value. All four side values
            // default to the index 7 value, so left and right matter only when that value is 0.
            // For example, value 0 with left 10 and top unset gives top-left 10, while value 8
            // with left 10 gives top-left 8.
            val radiusLeft = typedArray.getDimension(6, radius)
            val radiusRight = typedArray.getDimension(8, radius)
            val radiusTop = typedArray.getDimension(10, radius)
            val radiusBottom = typedArray.getDimension(1, radius)
            mRadiusTopLeft = typedArray.getDimension(9, if (radiusTop > 0) radiusTop else radiusLeft)
            mRadiusTopRight = typedArray.getDimension(11, if (radiusTop > 0) radiusTop else radiusRight)
            mRadiusBottomLeft = typedArray.getDimension(0, if (radiusBottom > 0) radiusBottom else radiusLeft)
            mRadiusBottomRight = typedArray.getDimension(2, if (radiusBottom > 0) radiusBottom else radiusRight)
            // Stroke values have no fallback chain; an absent attribute leaves 0, and a colour of
            // 0 is fully transparent.
            mStrokeWidth = typedArray.getDimension(5, 0f)
            mStrokeRadius = typedArray.getDimension(4, 0f)
            mStrokeColor = typedArray.getColor(3, 0)
            typedArray.recycle()
        }
    }

    /**
     * Setters store values as given with no unit conversion, whereas the constructor takes pixel
     * values from getDimension.
     */
    fun setItemRadius(radiusDp: Float) {
        mRadiusTopLeft = radiusDp
        mRadiusTopRight = radiusDp
        mRadiusBottomLeft = radiusDp
        mRadiusBottomRight = radiusDp
    }

    fun setItemRadius(radiusTopLeftDp: Float, radiusTopRightDp: Float, radiusBottomLeftDp: Float, radiusBottomRightDp: Float) {
        mRadiusTopLeft = radiusTopLeftDp
        mRadiusTopRight = radiusTopRightDp
        mRadiusBottomLeft = radiusBottomLeftDp
        mRadiusBottomRight = radiusBottomRightDp
    }


    fun setItemRadiusBottom(radiusDp: Float) {
        mRadiusBottomLeft = radiusDp
        mRadiusBottomRight = radiusDp
    }


    fun setItemRadiusBottomLeft(radiusDp: Float) {
        mRadiusBottomLeft = radiusDp
    }


    fun setItemRadiusBottomRight(radiusDp: Float) {
        mRadiusBottomRight = radiusDp
    }


    fun setItemRadiusLeft(radiusDp: Float) {
        mRadiusTopLeft = radiusDp
        mRadiusBottomLeft = radiusDp
    }


    fun setItemRadiusRight(radiusDp: Float) {
        mRadiusTopRight = radiusDp
        mRadiusBottomRight = radiusDp
    }


    fun setItemRadiusTop(radiusDp: Float) {
        mRadiusTopLeft = radiusDp
        mRadiusTopRight = radiusDp
    }


    fun setItemRadiusTopLeft(radiusDp: Float) {
        mRadiusTopLeft = radiusDp
    }


    fun setItemRadiusTopRight(radiusDp: Float) {
        mRadiusTopRight = radiusDp
    }


    fun setItemStrokeWidthColor(width: Float, radius: Float, color: Int) {
        mStrokeWidth = width
        mStrokeColor = color
        mStrokeRadius = radius
    }
}
