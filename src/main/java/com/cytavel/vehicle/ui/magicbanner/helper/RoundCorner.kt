/*
 * Bitmap transformation that rounds each corner of an image by its own radius. transform draws the
 * source through a bitmap shader into a same-size bitmap taken from the pool and fills only a
 * rounded rectangle, so the cut-away corners stay transparent. The cache key string, built once
 * from a prefix and the four radii, feeds the disk cache digest. equals and hashCode compare the
 * radii, so transformations with equal radii count as the same.
 */
package com.cytavel.vehicle.ui.magicbanner.helper

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glideMock.load.Key
import com.bumptech.glideMock.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glideMock.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class RoundCorner(
    var leftTop: Float = 0F,
    var rightTop: Float = 0F,
    var leftBottom: Float = 0F,
    var rightBottom: Float = 0F
) : BitmapTransformation() {

    /**
     * Uses the same radius on all four corners; for example, RoundCorner(8f) sets each one to 8.
     */
    constructor(roundRadius: Float) : this(roundRadius,roundRadius,roundRadius,roundRadius)

    /**
     * Built once at construction; for example, a radius of 8 on every corner appends 8.08.08.08.0.
     * Later changes to the var radii update neither this string nor its bytes.
     */
    private val cacheKey: String = "com.cytavel.vehicle.ui.magicbanner" + leftTop + rightTop + leftBottom + rightBottom
    private val cacheKeyBytes: ByteArray = cacheKey.toByteArray(Key.CHARSET)
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output size follows the source bitmap, not outWidth and outHeight.
        val outBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Needed so the pixels outside the rounded path stay transparent.
        outBitmap.setHasAlpha(true)
        val outCanvas = Canvas(outBitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
        val rectF = RectF(0F, 0F, width.toFloat(), height.toFloat())
        // Path expects x and y radius pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left. Repeating each value makes every corner circular.
        val floats = floatArrayOf(leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom)
        val path = Path()
        path.addRoundRect(rectF, floats, Path.Direction.CW)
        outCanvas.drawPath(path, paint)
        return outBitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
    }

    override fun equals(other: Any?): Boolean {
        return !(other !is RoundCorner || (leftTop != other.leftTop || rightTop != other.rightTop
                || leftBottom != other.leftBottom || rightBottom != other.rightBottom))
    }

    override fun hashCode(): Int {
        // Sums the key's hash and the raw bits of each radius; any overflow wraps in Int
        // arithmetic.
        return cacheKey.hashCode() + leftTop.toBits() + rightTop.toBits() + leftBottom.toBits() + rightBottom.toBits()
    }

}
