/*
 * Glide target that wraps a loaded bitmap in a BitmapDrawable and installs it as the wrapped
 * view's background. onResourceReady delegates to showBitmap.
 */
package com.cytavel.magiccube.parser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class DSLParserProcessDynamicAttr6(private val view: View?, private val context: Context) : SimpleTarget<Bitmap>() {
    fun showBitmap(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        // Any Context type works here, since only its resources are read to set the drawable's
        // density.
        view?.background = BitmapDrawable(context.resources, bitmap)
    }

    override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        showBitmap(bitmap, glideAnimation)
    }
}
