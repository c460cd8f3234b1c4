/*
 * Sizes a TextureView to a width:height ratio: setAspectRatio stores the ratio and requests
 * layout, then onMeasure fits the largest box of that ratio inside the size the parent offers.
 */
package com.cytavel.facebundle.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.view.View

class AutoFitTextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {

    private var ratioWidth = 0
    private var ratioHeight = 0

    /**
     * 设置宽高比来适配比例
     */
    fun setAspectRatio(width: Int, height: Int) {
        // Zero turns the ratio off, and only negative values are rejected.
        if (width < 0 || height < 0) {
            throw IllegalArgumentException("Size cannot be negative.")
        }
        Log.i("xxxx,","setAspectRatio ratioWidth is $ratioWidth")
        Log.i("xxxx,","setAspectRatio ratioHeight is $ratioHeight")
        ratioWidth = width
        ratioHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height)
        } else {
            // Width is the limit when it is narrower than the ratio needs. For example, 1080x1920
            // at 4:3 gives 1080 < 2560, so the size is 1080x810, and integer division rounds down.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth)
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height)
            }
        }
    }
}
