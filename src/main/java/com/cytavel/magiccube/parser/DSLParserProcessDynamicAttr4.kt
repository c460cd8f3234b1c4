/*
 * Glide target that sets a loaded bitmap as the wrapped view's background. The bitmap is wrapped
 * in a BitmapDrawable built with the context's resources; the animation argument is unused.
 */
package com.cytavel.magiccube.parser

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class DSLParserProcessDynamicAttr4(private val view: View?, private val context: Context) : SimpleTarget<Bitmap>() {
    fun showBitmap(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        // The context must be an Activity, because the cast throws ClassCastException for any
        // other Context when the bitmap arrives.
        view?.background = BitmapDrawable((context as Activity).resources, bitmap)
    }

    override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        showBitmap(bitmap, glideAnimation)
    }
}
