/*
 * Image span that holds a placeholder in the text until Glide loads the image from url. Once
 * loaded, it replaces itself in the widget's Spannable text with a WKMarginImageSpan that carries
 * the loaded drawable. It keeps the same range, margins and offset. The final size comes from the
 * placeholder bounds, with any missing side taken from the image. loadImage must be called after
 * the span is attached to the widget's text, because the callback looks the span up there.
 */
package com.cytavel.magiccube.parser.spans

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.cytavel.magiccube.parser.widget.TextWidget

import java.lang.ref.WeakReference

/**
 * The default placeholder is transparent, with bounds of width x height. A side of 0 means that
 * dimension comes from the image.
 */
class WKMarginImageUrlSpan(
    private val url: String,
    widget: TextWidget?,
    private val width: Int = 0,
    private val height: Int = 0,
    placeHolder: Drawable = ColorDrawable(Color.TRANSPARENT).apply {
        bounds =
            Rect(0, 0, width, height)
    },
    verticalAlignment: Int = -100,
    marginLeft: Int = 0,
    marginRight: Int = 0,
    offsetY: Int = 0,
) : WKMarginImageSpan(
    placeHolder,
    verticalAlignment,
    marginLeft,
    marginRight,
    offsetY
) {

    // Copies of the constructor values, so the replacement span gets the same margins and offset.
    private val marginLeft3 = marginLeft
    private val marginRight3 = marginRight
    private val offsetY3 = offsetY

    // Held weakly. Once the widget is gone, loadImage and the callback return without doing
    // anything.
    private val widgetRef = WeakReference(widget)

    fun loadImage() {
        // A non-positive size asks Glide for the image's original dimension.
        val width = if (width > 0) width else Target.SIZE_ORIGINAL
        val height = if (height > 0) height else Target.SIZE_ORIGINAL
        // Without a widget view there is no context to load with, so no request is made.
        val context = widgetRef.get()?.view?.context ?: return
        Glide.with(context)
            .load(url)
            .dontAnimate()
            .override(width, height)
            .into(object : SimpleTarget<GlideDrawable>() {
                override fun onResourceReady(
                    resource: GlideDrawable?,
                    animation: GlideAnimation<in GlideDrawable>?
                ) {
                    try {
                        val widget = widgetRef.get() ?: return
                        val text = widget.view.text
                        val spannable = text as? Spannable ?: return
                        resource?.also { drawable ->
                            // width, height unknown at first time
                            //the final size : (width>0&&height>0) <  (width>0||height>0) < width&&height <0
                            val w =
                                if (this@WKMarginImageUrlSpan.drawable.bounds.width() <= 0) drawable.intrinsicWidth else this@WKMarginImageUrlSpan.drawable.bounds.width()
                            val h =
                                if (this@WKMarginImageUrlSpan.drawable.bounds.height() <= 0) drawable.intrinsicHeight else this@WKMarginImageUrlSpan.drawable.bounds.height()
                            // Placeholder bounds win where positive, and a missing side keeps the
                            // image's aspect ratio. Both sides positive keeps the bounds. Both
                            // non-positive uses the intrinsic size. For example, bounds 100 x 0
                            // with a 200 x 50 image give 100 x 25.
                            val (dW, dH) = when {
                                this@WKMarginImageUrlSpan.drawable.bounds.width() > 0 && this@WKMarginImageUrlSpan.drawable.bounds.height() > 0 -> {
                                    Pair(
                                        this@WKMarginImageUrlSpan.drawable.bounds.width(),
                                        this@WKMarginImageUrlSpan.drawable.bounds.height()
                                    )
                                }

                                this@WKMarginImageUrlSpan.drawable.bounds.width() <= 0 && this@WKMarginImageUrlSpan.drawable.bounds.height() <= 0 -> {
                                    Pair(
                                        drawable.intrinsicWidth,
                                        drawable.intrinsicHeight
                                    )
                                }

                                this@WKMarginImageUrlSpan.drawable.bounds.width() > 0 && this@WKMarginImageUrlSpan.drawable.bounds.height() <= 0 -> {
                                    val boundsWidth = this@WKMarginImageUrlSpan.drawable.bounds.width()
                                    Pair(
                                        boundsWidth,
                                        (w * 1f * drawable.intrinsicHeight / drawable.intrinsicWidth).toInt()
                                    )
                                }

                                this@WKMarginImageUrlSpan.drawable.bounds.width() <= 0 && this@WKMarginImageUrlSpan.drawable.bounds.height() > 0 -> {
                                    val boundsHeight = this@WKMarginImageUrlSpan.drawable.bounds.height()
                                    Pair(
                                        (drawable.intrinsicWidth * boundsHeight * 1f / drawable.intrinsicHeight).toInt(),
                                        boundsHeight
                                    )
                                }

                                else -> {
                                    Pair(w, h)
                                }
                            }
                            // The widget is marked dirty only when the final size differs from the
                            // placeholder's bounds.
                            if (this@WKMarginImageUrlSpan.drawable.bounds.width() != dW || this@WKMarginImageUrlSpan.drawable.bounds.height() != dH) {
                                widget.markDirty()
                            }

                            // Start and end are read before removeSpan, because after removal the
                            // span no longer has a position in the text.
                            val sStart = spannable.getSpanStart(this@WKMarginImageUrlSpan)
                            val sEnd = spannable.getSpanEnd(this@WKMarginImageUrlSpan)
                            spannable.removeSpan(this@WKMarginImageUrlSpan)

                            drawable.setBounds(0, 0, dW, dH)
                            // The new span takes the same range, so this URL span is no longer in
                            // the text after the swap.
                            spannable.setSpan(
                                WKMarginImageSpan(
                                    drawable,
                                    verticalAlignment,
                                    marginLeft3,
                                    marginRight3,
                                    offsetY3
                                ),
                                sStart,
                                sEnd,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    } catch (throwable: Throwable) {
                        // Any failure while sizing or swapping is printed and not thrown out of
                        // the Glide callback.
                        throwable.printStackTrace()
                    }
                }
            })
    }
}
