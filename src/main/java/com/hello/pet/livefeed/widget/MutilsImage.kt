/*
 * Shows up to a given number of image URLs as bordered, rounded icons that overlap from right to
 * left inside a FrameLayout. Border and sizes come from XML attributes or from setSize. They apply
 * only to the icons built by the next addViews call.
 */
package com.hello.pet.livefeed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.cytavel.vehicle.ui.utils.dp2px
import com.makeramen.roundedimageview.RoundedImageView

class MutilsImage(var mContext: Context, attributeSet: AttributeSet) :
    FrameLayout(mContext, attributeSet) {

    var borderWidth = 1f

    var borderColor = ContextCompat.getColor(mContext, R.color.pet_circle_white)

    var iconSize = 20.dp2px()

    /**
     * Horizontal step between icons, in px. When it is smaller than iconSize the icons overlap:
     * 20dp icons with a 15dp step overlap by 5dp.
     */
    var intermide = 15.dp2px()

    /**
     * Running end margin used while addViews lays out icons. It is reset to 0 on each call.
     */
    var marginEnd = 0

    init {
        mContext.obtainStyledAttributes(
            attributeSet,
            com.cytavel.hellobikeatlas.R.styleable.MutilsImage
        ).also {
            borderWidth = it.getDimension(1, borderWidth)
            borderColor = it.getColor(0, borderColor)
            iconSize = it.getDimension(2, iconSize.toFloat()).toInt()
            intermide = it.getDimension(3, intermide.toFloat()).toInt()
        }.recycle()
    }

    fun addViews(icons: List<String>?, dimit: Int): Int {
        removeAllViews()
        marginEnd = 0
        if (icons.isNullOrEmpty())return 0
        // take throws for a negative dimit. Each icon is pinned to the right edge with an end
        // margin that grows by intermide. Icon k therefore sits k*intermide from the right, and
        // later icons draw over earlier ones.
        icons.take(dimit).forEach {
            RoundedImageView(mContext).apply {
                setBorderColor(this@MutilsImage.borderColor)
                borderWidth = this@MutilsImage.borderWidth
                cornerRadius = iconSize.toFloat()
            }.also { iv ->
                val params = FrameLayout.LayoutParams(iconSize, iconSize)
                params.gravity = Gravity.END
                params.marginEnd = marginEnd
                marginEnd += intermide
                addView(iv, params)
                Glide.with(mContext).load(it).dontAnimate().override(iconSize, iconSize).into(iv)
            }
        }
        // Returns how many icons were shown, which is min(icons.size, dimit): 5 URLs with dimit 3
        // gives 3.
        return if (icons.size <= dimit) icons.size else dimit
    }

    /**
     * Takes px values and affects only later addViews calls. Icons already shown keep their old
     * size, and borderColor is left unchanged.
     */
    fun setSize(size:Int,inter:Int,border:Float) {
        borderWidth = border
        intermide = inter
        iconSize = size
    }

}
