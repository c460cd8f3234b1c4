/*
 * Scales an image to fill the requested output size and crops whatever overflows, as a Glide
 * bitmap transformation. transform takes a bitmap of the output size from the pool and draws into
 * it with one of two crops, chosen by the source's shape. If the chosen crop returns a different
 * bitmap, the pooled one goes back to the pool or is recycled.
 */
package com.hello.pet.livefeed.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

class PetLiveImageCrop : BitmapTransformation {

    constructor(context: Context) : super(context) {}

    constructor(bitmapPool: BitmapPool) : super(bitmapPool) {}

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        val bitmap = pool.get(outWidth, outHeight, if (toTransform.config != null) toTransform.config else Bitmap.Config.ARGB_8888)

        var newBitmap : Bitmap?

        // Landscape sources use the library's center crop, others are cropped from the top.
        newBitmap = if (toTransform.width > toTransform.height) {
            TransformationUtils.centerCrop(bitmap, toTransform, outWidth, outHeight)
        } else {

            topCenterCrop(bitmap, toTransform, outWidth, outHeight)
        }

        // The pooled bitmap is released only when the crop did not draw into it, for example when
        // the source already has the output size and is returned as is.
        if (bitmap != null && bitmap != newBitmap && !pool.put(bitmap)) {
            bitmap.recycle()
        }
        return newBitmap
    }

    /**
     * Glide uses this id in its cache key, so changing it stops earlier cached results from
     * matching.
     */
    override fun getId(): String {
        return "TopCenterCrop.com.cytavel.glide.load.resource.bitmap"
    }


    companion object {
        private fun getSafeConfig(bitmap: Bitmap): Bitmap.Config {
            return bitmap.config ?: Bitmap.Config.ARGB_8888
        }

        private fun topCenterCrop(recycled: Bitmap?, toCrop: Bitmap?, width: Int, height: Int): Bitmap? {
            if (toCrop == null) {
                return null
            } else if (toCrop.width == width && toCrop.height == height) {
                return toCrop
            }
            val scale: Float
            var top = 0f
            var left = 0f
            val m = Matrix()
            if (toCrop.width * height > width * toCrop.height) {
                scale = height.toFloat() / toCrop.height.toFloat()
                left = (width.toFloat() - toCrop.width.toFloat() * scale) * 0.5f
            } else {
                scale = width.toFloat() / toCrop.width.toFloat()
                top = (height.toFloat() - toCrop.height.toFloat() * scale) * 0.5f
            }
            m.setScale(scale, scale)
            // Landscape sources get both centering offsets; others are centered horizontally only,
            // so the image stays pinned to its top edge.
            if (toCrop.width > toCrop.height) {
                m.postTranslate(left + 0.5f, top + 0.5f)
            } else {
                m.postTranslate(left + 0.5f, 0f)
            }
            // Without a pooled bitmap, a new one is made in the source's config, or in ARGB_8888
            // if that is null.
            var result: Bitmap = recycled ?: Bitmap.createBitmap(width, height, getSafeConfig(toCrop))
            // We don't add or remove alpha, so keep the alpha setting of the Bitmap we were given.
            TransformationUtils.setAlpha(toCrop, result)
            val canvas = Canvas(result)
            val paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
            canvas.drawBitmap(toCrop, m, paint)
            return result
        }

    }


}
