/*
 * Loads a font from the app's assets once per asset path and keeps it in a process-wide map, so
 * later calls reuse the same Typeface; getDinTypeface is a shortcut for one fixed font file.
 */
package com.cytavel.vehicle.ui.utils

import android.content.Context
import android.graphics.Typeface

import com.cytavel.publicbundle.logger.Logger

import java.util.Hashtable

/**
 * Loads typefaces from assets and caches them by asset path.
 */
object TypefacesTools {

    private val TAG = "TypefacesTools"

    private val typefaceCache = Hashtable<String, Typeface>()

    fun getDinTypeface(c: Context): Typeface? {
        return getTypeface(c, "DINAlternate.ttf")
    }

    fun getTypeface(c: Context, assetPath: String): Typeface? {
        // Locking the map makes the check, load and store one step, so two threads asking for the
        // same path never both load it.
        synchronized(typefaceCache) {
            if (!typefaceCache.containsKey(assetPath)) {
                try {
                    val t = Typeface.createFromAsset(
                        c.assets,
                        assetPath
                    )
                    typefaceCache[assetPath] = t
                } catch (e: Exception) {
                    Logger.errorTagged(
                        TypefacesTools.TAG,
                        "Could not get typeface '$assetPath' because ${e.message}"
                    )
                    // A failed load stores nothing, so a later call with the same path tries again
                    // instead of getting a cached failure.
                    return null
                }

            }
            return typefaceCache[assetPath]
        }
    }
}
