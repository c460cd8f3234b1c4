/*
 * Draws an image span aligned to the top, centre or bottom of its line, matching
 * mVerticalAlignment against the ImageAlignType values. getSize reports the drawable's right edge
 * as the advance width. When asked, it also rewrites the line's font metrics so the image height
 * is centred on the text's centre. draw takes the drawable through a weak-reference cache and
 * translates the canvas to place it.
 */
package com.cytavel.vehicle.ui.richtextview.span

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.style.ImageSpan
import com.cytavel.vehicle.ui.richtextview.ImageAlignType
import java.lang.ref.WeakReference

class AlignVerticalImageSpan : ImageSpan {

    private var drawableRef: WeakReference<Drawable>? = null

    constructor(d: Drawable, verticalAlignment: Int) : super(d, verticalAlignment)

    constructor(d: Drawable) : super(d)

    constructor(context: Context, uri: Uri) : super(context, uri)

    constructor(context: Context, uri: Uri, verticalAlignment: Int) : super(context, uri, verticalAlignment)

    constructor(context: Context, resourceId: Int) : super(context, resourceId)

    constructor(context: Context, resourceId: Int, verticalAlignment: Int) : super(context, resourceId, verticalAlignment)

    constructor(d: Drawable, source: String) : super(d, source)

    constructor(d: Drawable, source: String, verticalAlignment: Int) : super(d, source, verticalAlignment)

    constructor(context: Context, b: Bitmap) : super(context, b)

    constructor(context: Context, b: Bitmap, verticalAlignment: Int) : super(context, b, verticalAlignment)

    /**
     * Reuses the drawable while the weak reference still holds it; otherwise it reads drawable
     * again and caches the result.
     */
    private fun getCachedDrawable(): Drawable? {
        var cached = drawableRef?.get()
        if (null == cached) {
            cached = drawable
            drawableRef = WeakReference(cached)
        }
        return cached
    }

    override fun draw(
        canvas: Canvas, text: CharSequence,
        start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = getCachedDrawable()
        if (drawable != null) {
            canvas.save()

            // Bottom alignment is the default: any alignment value other than top or centre lines
            // up the drawable's bottom with the line's bottom.
            var transY = bottom - drawable.bounds.bottom
            if (mVerticalAlignment == ImageAlignType.TOP.type) {
                transY = top - drawable.bounds.top
            } else if (mVerticalAlignment == ImageAlignType.CENTER.type) {
                // The baseline y plus the midpoint of ascent and descent gives the text's centre.
                // For example, y 40, ascent -20, descent 6 and height 24 give 40 - 7 - 12 = 21.
                transY = (y + (paint.descent() + paint.ascent()) / 2 - drawable.bounds.height() / 2).toInt()
            }

            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas);
            canvas.restore()
        }
    }

    override fun getSize(
        paint: Paint, text: CharSequence?,
        start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val rect = drawable.bounds
        val dh = rect.height()
        val fontMetrics = paint.fontMetrics
        val fontHeight = fontMetrics.descent - fontMetrics.ascent
        if (fm != null) {
            val centerY = (fontMetrics.descent + fontMetrics.ascent) / 2
            fm.ascent = (centerY - dh / 2).toInt()
            fm.descent = fm.ascent + dh
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return rect.right
    }
}
