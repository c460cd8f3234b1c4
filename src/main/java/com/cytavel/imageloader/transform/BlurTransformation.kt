/*
 * Blurs a bitmap with RenderScript's intrinsic blur as an image-loading transformation. transform
 * copies the input into a mutable ARGB_8888 bitmap and wraps it in an input allocation. It blurs
 * into an output allocation of the same type, copies the result back and destroys every
 * RenderScript object it created. The disk cache key carries the radius, so results with different
 * radii are cached apart.
 */
package com.cytavel.imageloader.transform

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glideMock.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glideMock.load.resource.bitmap.BitmapTransformation
import com.cytavel.imageloader.ApplicationHelper
import java.security.MessageDigest

class BlurTransformation(private val radius: Int) : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur transformation $radius".toByteArray())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Works on a mutable copy, so toTransform is left unchanged and the copy is what gets
        // returned.
        val bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        val renderScript = RenderScript.create(ApplicationHelper.getApplication() as Context)
        val blurInput = Allocation.createFromBitmap(
            renderScript, bitmap,
            Allocation.MipmapControl.MIPMAP_FULL,
            Allocation.USAGE_SHARED
        )
        val blurOutput = Allocation.createTyped(renderScript, blurInput.type)
        // The intrinsic blur exists only on API 17 and above, and setRadius accepts values in the
        // range 0 < radius <= 25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
            blur.setInput(blurInput)
            blur.setRadius(radius.toFloat())
            blur.forEach(blurOutput)
            blur.destroy()
        }
        blurOutput.copyTo(bitmap)
        blurInput.destroy()
        blurOutput.destroy()
        renderScript.destroy()
        return bitmap
    }
}
