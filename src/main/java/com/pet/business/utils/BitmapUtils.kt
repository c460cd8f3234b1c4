/*
 * Provides bitmap helpers: applyCanvas draws on a bitmap in place and returns that same bitmap,
 * and cropImage decodes bytes and cuts a centred region.
 */
package com.pet.business.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas

inline fun Bitmap.applyCanvas(block: Canvas.() -> Unit): Bitmap {
    Canvas(this).block()
    return this
}

/**
 * Crop bitmap
 * @param data byteArray src decode bitmap
 * @param width crop width [pixel]
 * @param height crop height [pixel]
 */
fun cropImage(data: ByteArray, width: Int, height: Int): Bitmap? {
    // The result is null when the bytes do not decode to an image.
    var bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
    bitmap?.apply {
        val w = this.width
        val h = this.height
        var newWidth = width
        var newHeight = height
        // A zero width or height means no crop, so the decoded bitmap is returned whole.
        if (newWidth == 0 || newHeight == 0) return bitmap
        if (newWidth >= w && newHeight >= h) {
            return bitmap
        }
        // For a 400x300 image and a 200x200 request, x is 100 and y is 50; a side larger than the
        // image gives a negative offset, so that side keeps the full image size.
        var x = (w - newWidth) / 2
        var y = (h - newHeight) / 2
        if (x < 0) {
            x = 0
            newWidth = w
        }
        if (y < 0) {
            y = 0
            newHeight = h
        }
        bitmap = Bitmap.createBitmap(bitmap, x, y, newWidth, newHeight)
    }
    return bitmap
}
