/*
 * Crops images for Glide. Portrait and square sources are scaled to fill the target and anchored
 * to the top, so only the bottom is cut. Landscape sources go through Glide's centerCrop.
 * transform() borrows a target-size bitmap from the pool as the canvas and gives it back to the
 * pool, or recycles it, when the result is a different bitmap.
 */
package com.pet.circle.main.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

class PetCircleImageCrop : BitmapTransformation {
    constructor(bitmapPool: BitmapPool?) : super(bitmapPool) {}
    constructor(context: Context?) : super(context) {}

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        val firstTransform = pool[outWidth, outHeight, getSafeConfig(toTransform)]
        val result = if (toTransform.width <= toTransform.height) {
            topCenterCrop(firstTransform, toTransform, outWidth, outHeight);
        } else {
            TransformationUtils.centerCrop(firstTransform, toTransform, outWidth, outHeight);
        }
        // This covers topCenterCrop returning toCrop itself when its size already matches the
        // target.
        if (firstTransform != null && firstTransform != result && !pool.put(firstTransform)) {
            firstTransform.recycle();
        }
        return result
    }

    /**
     * Glide uses this string to tell this transformation's cached results apart.
     */
    override fun getId(): String {
        return "TopCenterCrop.com.cytavel.glide.load.resource.bitmap"
    }

    companion object {
        private fun getSafeConfig(bitmap: Bitmap): Bitmap.Config {
            return if (bitmap.config != null) bitmap.config else Bitmap.Config.ARGB_8888
        }

        private fun topCenterCrop(inBitmap: Bitmap?, toCrop: Bitmap?, width: Int, height: Int): Bitmap? {
            if (toCrop == null) {
                return null
            }
            val toCropWidth = toCrop.width
            val toCropHeight = toCrop.height
            if (toCropWidth == width && toCropHeight == height) {
                return toCrop
            }
            var scale: Float
            var shiftLeftRight = 0f
            var shiftTopBottom = 0f
            val m = Matrix()
            // 如果toCrop的宽度大于width表示原始图片为横图，按比例裁剪左右两边
            // 如果toCrop的宽度小于width表示原始图片为竖图，按比例裁剪上下两边
            if (toCropWidth * height > width * toCropHeight) {
                scale = height.toFloat() / toCropHeight.toFloat()
                shiftLeftRight = (width - toCropWidth * scale) * 0.5f
            } else {
                scale = width.toFloat() / toCropWidth.toFloat()
                shiftTopBottom = (height - toCropHeight * scale) * 0.5f
            }
            m.setScale(scale, scale)
            // Only landscape sources are shifted, so a portrait source drawn at scale 3 keeps its
            // top at y = 0 and its lower 300 pixels fall outside the canvas.
            if (toCrop.width > toCrop.height) {
                m.postTranslate((shiftLeftRight + 0.5f), (shiftTopBottom + 0.5f))
            }
            var result = inBitmap
            if (result == null) {
                result = Bitmap.createBitmap(width, height, getSafeConfig(toCrop))
            }
            // Copies the source's alpha setting to the target before drawing.
            TransformationUtils.setAlpha(toCrop, result!!)
            val canvas = Canvas(result!!)
            val paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
            canvas.drawBitmap(toCrop, m, paint)
            return result
        }
    }
}
