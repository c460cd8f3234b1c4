package com.cytavel.ui.util

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

/**
 * View helpers of the HMUI kit.
 */
object HMUIViewHelper {

    /**
     * Clips each child of the view (or the view itself when it has no children) to a rectangle
     * with corners of radiusDp, so the content follows a rounded container.
     */
    @JvmStatic
    fun applyChildViewRoundBy(view: View, radiusDp: Int) {
        val radius = radiusDp * view.resources.displayMetrics.density
        if (view is ViewGroup && view.childCount > 0) {
            for (i in 0 until view.childCount) {
                clipToRoundRect(view.getChildAt(i), radius)
            }
        } else {
            clipToRoundRect(view, radius)
        }
    }

    private fun clipToRoundRect(view: View, radius: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }
}
