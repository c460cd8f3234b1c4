package com.cytavel.vehicle.ui.shadowview

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout

/**
 * A LinearLayout drawn as a rounded card that casts a shadow: the corners are clipped to the
 * radius and the platform draws the shadow from the elevation, at the given shadow alpha.
 */
open class ShadowLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var radius = 0
    private var shadowAlpha = 1f

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                outline.alpha = shadowAlpha
            }
        }
        clipToOutline = true
    }

    /** Corner radius and shadow in px; [shadowAlpha] from 0 (no shadow) to 1. */
    fun setRadiusAndShadow(radius: Int, shadowElevation: Int, shadowAlpha: Float) {
        this.radius = radius
        this.shadowAlpha = shadowAlpha
        elevation = shadowElevation.toFloat()
        invalidateOutline()
    }

    /** Shadow size in px; 0 removes the shadow. */
    fun setShadowElevation(shadowElevation: Int) {
        elevation = shadowElevation.toFloat()
    }
}
