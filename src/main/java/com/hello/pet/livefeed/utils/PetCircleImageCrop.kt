/*
 * Glide bitmap transformation that scales a source image to cover the requested output size. It
 * takes a target bitmap from the pool. Wider-than-tall sources go through Glide's own centerCrop.
 * Square or tall sources go through the local centerCrop, which keeps the top of the image and
 * clips the bottom.
 */
package com.hello.pet.livefeed.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

class PetCircleImageCrop: BitmapTransformation {

    constructor(context: Context) : super(context)
    constructor(bitmapPool: BitmapPool) : super(bitmapPool)

    /**
     * Glide uses this string as the transformation's cache key.
     */
    override fun getId(): String {
        return "TopCenterCrop.com.cytavel.glide.load.resource.bitmap"
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        // If the source config is null, ARGB_8888 is used.
        val bitmap = pool.get(outWidth, outHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
        return if (toTransform.width > toTransform.height) {
            TransformationUtils.centerCrop(bitmap, toTransform, outWidth, outHeight)
        } else {
            centerCrop(bitmap, toTransform, outWidth, outHeight)
        }.apply {
            // If the result is not the pooled target, for example when the source was returned
            // unchanged, the target goes back to the pool or is recycled when the pool refuses it.
            bitmap?.let {
                if (it != this && !pool.put(it)) {
                    bitmap.recycle()
                }
            }
        }
    }

    companion object {
        private fun getConfigOrDefault(bitmap: Bitmap): Bitmap.Config {
            return bitmap.config ?: Bitmap.Config.ARGB_8888
        }

        private fun  centerCrop(target: Bitmap?, source: Bitmap?, outWidth: Int, outHeight: Int): Bitmap? {
            source ?: return null

            // When the size already matches, the source is returned as is and no drawing happens.
            if (source.width == outWidth && source.height == outHeight) {
                return source
            }
            val matrix = Matrix()
            var scale: Float
            var dx = 0f
            var dy = 0f
            // This picks the axis that must fill the output. For example, a 100x200 source into
            // 100x100 goes to the else branch: scale is 1 and dy is -50.
            if (source.width * outHeight > outWidth * source.height) {
                scale = outHeight.toFloat() / source.height.toFloat()
                dx = (outWidth - source.width * scale) * 0.5f
            } else {
                scale = outWidth.toFloat() / source.width.toFloat()
                dy = (outHeight - source.height * scale) * 0.5f
            }
            matrix.setScale(scale, scale)
            // The translation is applied only for wide sources. For square or tall sources the
            // image stays anchored at the top-left, so the -50 example keeps the top half.
            if (source.width > source.height) {
                matrix.postTranslate(dx + 0.5f, dy + 0.5f)
            }
            var result = target
            if (result == null) {
                result = Bitmap.createBitmap(outWidth, outHeight, getConfigOrDefault(source))
            }
            // Copies the source's hasAlpha setting so a reused pooled bitmap matches it.
            TransformationUtils.setAlpha(source, result)
            val canvas = Canvas(result)
            // Filtering and dithering smooth the scaled drawing.
            val paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
            canvas.drawBitmap(source, matrix, paint)
            return result
        }
    }
}
