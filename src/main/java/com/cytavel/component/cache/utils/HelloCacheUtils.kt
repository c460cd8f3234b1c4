/*
 * Logs under a fixed tag and converts bitmaps to and from Base64 text, encoding as PNG and
 * returning null when decoding fails.
 */
package com.cytavel.component.cache.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log

import java.io.ByteArrayOutputStream

object HelloCacheUtils {
    /**
     * Returns the object itself, so calls can be chained.
     */
    fun log(msg: String): HelloCacheUtils {
        Log.d("HelloCache", msg)
        return this
    }

    /**
     * 将Bitmap转换为字符串
     */
    fun bitmapToBase64(bitmap: Bitmap): String? {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 does not change the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bitmapBytes = baos.toByteArray()
        Log.d("HelloCache", bitmapBytes.size.toString())
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
    }

    /**
     * 将字符串转换为Bitmap
     */
    fun base64ToBitmap(st: String?): Bitmap? {
        var bitmap: Bitmap? = null
        return try {
            val bitmapArray: ByteArray
            bitmapArray = Base64.decode(st, Base64.DEFAULT)
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
            bitmap
        } catch (e: Exception) {
            e.message
            null
        }

    }
}
