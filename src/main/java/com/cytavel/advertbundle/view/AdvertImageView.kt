/*
 * An image view that, when given a positive ratio, forces its size to that width-to-height
 * proportion by working out one edge from the other. The ratio and reference edge come from XML
 * attributes at construction or from setRatio. onMeasure then turns both measure specs into
 * EXACTLY specs before handing them to the superclass.
 */
package com.cytavel.advertbundle.view

import android.content.Context
import android.util.AttributeSet
import com.cytavel.hellobikeatlas.R

class AdvertImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) : androidx.appcompat.widget.AppCompatImageView(context, attrs, def) {

    companion object {
        const val WIDTH = 1
        const val HEIGHT = 2
    }

    private var ratio = 0F
    /**
     * Only a value equal to WIDTH makes width the reference edge; any other value makes height the
     * reference.
     */
    private var referEdge = 1//1：width，2：height

    private var ratioW = 0
    private var ratioH = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.AdvertImageView, def, 0).let {
            ratio = it.getFloat(R.styleable.AdvertImageView_image_ratio, 0F)
            referEdge = it.getInt(R.styleable.AdvertImageView_image_refer_edge, 1)
            it.recycle()
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var wMS = widthMeasureSpec
        var hMS = heightMeasureSpec
        if (ratio > 0) {
            if (referEdge == WIDTH) {
                ratioW = MeasureSpec.getSize(widthMeasureSpec)
                // Example: a width of 375 with ratio 3.75 gives a height of 100; toInt truncates
                // any fraction.
                ratioH = (ratioW / ratio).toInt()
            } else {
                ratioH = MeasureSpec.getSize(heightMeasureSpec)
                ratioW = (ratioH * ratio).toInt()
            }

            wMS = MeasureSpec.makeMeasureSpec(ratioW, MeasureSpec.EXACTLY)
            hMS = MeasureSpec.makeMeasureSpec(ratioH, MeasureSpec.EXACTLY)
        }
        super.onMeasure(wMS, hMS)
    }

    /**
     * Nothing here requests layout, so the new ratio is used on the next measure pass.
     */
    fun setRatio(ratio: Float, referEdge: Int = WIDTH) {
        this.ratio = ratio
        this.referEdge = referEdge
    }
}
