/*
 * Loads fonts from asset files named after the font family plus .ttf, and keeps each successfully
 * created Typeface in a concurrent map keyed by family.
 */
package com.cytavel.magiccube.utils

import android.content.Context
import android.graphics.Typeface
import com.cytavel.magiccube.v2.ext.e
import java.util.concurrent.ConcurrentHashMap

internal object TypefaceUtils {

    private val typefaceCache = ConcurrentHashMap<String, Typeface>()

    fun loadTypeface(context: Context, fontFamily: String?): Typeface? {
        if (fontFamily.isNullOrBlank()) return null
        // Failures are not cached, so a missing asset is retried on every call; concurrent misses
        // may each create a Typeface, and the last one stored is kept.
        return typefaceCache[fontFamily] ?: try {
            val fontAssetName = "$fontFamily.ttf"
            Typeface.createFromAsset(context.assets, fontAssetName).also {
                typefaceCache[fontFamily] = it
            }
        } catch (throwable: Throwable) {
            throwable.toString().e()
            null
        }
    }
}
