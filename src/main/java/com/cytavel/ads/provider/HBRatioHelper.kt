/*
 * Turns a width:height ratio string into a measured size for a view. setDimensionRatio parses the
 * side and the ratio and stores them. getMeasurePoint then takes the size of the chosen side from
 * its measure spec and derives the other side. Malformed text leaves the previous setting as it
 * was.
 */
package com.cytavel.ads.provider

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import com.cytavel.hellobikeatlas.R
import kotlin.math.abs

/**
 * 限制view宽高比。
 */
class HBRatioHelper(var context: Context, var view: View, attrs: AttributeSet? = null) {

    companion object {
        const val WIDTH = 1
        const val HEIGHT = 2
    }

    /**
     * 值设置宽还是高 - 1-宽，2-高
     */
    private var dimensionRatioSide = WIDTH
    /**
     * Width divided by height; 0 means no ratio has been set.
     */
    var dimensionRatioValue = 0.0f
        private set

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBRatioHelper)
            setDimensionRatio(typedArray.getString(0))
            typedArray.recycle()
        }
    }

    /**
     * With WIDTH, "W,5:2" gives ratio 2.5, so width 500 yields height 200; with HEIGHT, "H,5:6"
     * and height 600 yield width 500. Without a ratio the point stays (0, 0), so callers must
     * check for that before using it.
     */
    fun getMeasurePoint(widthMeasureSpec: Int, heightMeasureSpec: Int): Point {
        val point = Point()
        if (dimensionRatioValue > 0) {
            if (dimensionRatioSide == WIDTH) {
                point.x = View.MeasureSpec.getSize(widthMeasureSpec)
                point.y = (point.x / dimensionRatioValue).toInt()
            } else {
                point.y = View.MeasureSpec.getSize(heightMeasureSpec)
                point.x = (point.y * dimensionRatioValue).toInt()
            }
        }
        return point
    }

    /**
     * @param dimensionRatio 设置比例 - String 格式 "W,100:100"、 "H,100:70"、"W,5:2" 或者 "H,5:6"，不额外设置W，H 将默认宽度
     */
    fun setDimensionRatio(dimensionRatio: String?) {
        if (dimensionRatio.isNullOrEmpty()) {
            return
        }
        var value: String = dimensionRatio
        // A side token is read only when a comma is present, and it is applied before the ratio
        // part is checked, so "H,abc" still switches the side to HEIGHT while the ratio stays
        // unchanged.
        if (value.contains(",")) {
            value.split(",").apply {
                if (this.size <= 1) return
                setDimensionRatioSide(this[0])
                value = if (this[1].contains(":")) {
                    this[1]
                } else {
                    return
                }
            }
        } else if (!value.contains(":")) {
            return
        }
        setDimensionRatioValue(value)
    }

    /**
     * 值设置宽还是高
     * @see Width = 1，Height = 2
     */
    fun setDimensionRatioSide(ratioSide: String?) {
        if (ratioSide.isNullOrEmpty()) {
            return
        }
        val length = ratioSide.trim().length
        if (length == 1) {
            if (ratioSide == "W" || ratioSide == "w") {
                dimensionRatioSide = WIDTH
            }
            if (ratioSide == "H" || ratioSide == "h") {
                dimensionRatioSide = HEIGHT
            }
        }
    }

    /**
     * 设置比例 - String 格式 "100:100"、"100:70"、"5:2" 或者 "5:6"
     */
    fun setDimensionRatioValue(ratioValue: String?) {
        if (ratioValue.isNullOrEmpty()) {
            return
        }
        val split = ratioValue.split(":")
        try {
            val w = split[0].toFloat()
            val h = split[1].toFloat()
            // Zero or negative parts, or text that does not parse as a float, keep the previous
            // ratio.
            if (w > 0 && h > 0) {
                dimensionRatioValue = (abs(w / h))
            }
        } catch (e: NumberFormatException) {
        }
    }
}
