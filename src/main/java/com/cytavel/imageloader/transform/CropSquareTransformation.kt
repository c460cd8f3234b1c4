/*
 * Center-crops an image to a square whose side is the larger requested dimension, with equality,
 * hash and cache key all tied to that side. The side is stored only when transform runs, so before
 * then it is 0.
 */
package com.cytavel.imageloader.transform

import android.graphics.Bitmap
import com.bumptech.glideMock.load.Key
import com.bumptech.glideMock.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glideMock.load.resource.bitmap.BitmapTransformation
import com.bumptech.glideMock.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class CropSquareTransformation : BitmapTransformation() {

    private var size = 0

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is the versioned ID followed by the current size.
        messageDigest.update((ID + size).toByteArray(Key.CHARSET))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // For a 300x200 target, size becomes 300 and the crop yields 300x300.
        size = Math.max(outWidth, outHeight)
        return TransformationUtils.centerCrop(pool, toTransform, size, size)
    }

    override fun equals(o: Any?): Boolean {
        return o is CropSquareTransformation && o.size == size
    }

    override fun hashCode(): Int {
        return -789843280 + size * 10
    }

    override fun toString(): String {
        return "CropSquareTransformation(size=$size)"
    }

    companion object {
        private val VERSION = 1
        private val ID = "jp.wasabeef.glide.transformations.CropSquareTransformation." + VERSION
    }

}
