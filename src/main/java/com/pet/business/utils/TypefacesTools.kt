/*
 * Loads typefaces from app assets once per path and caches them in a map guarded by its own lock.
 * The operator get loads DINAlternate.ttf, so TypefacesTools[context] returns the default font.
 */
package com.pet.business.utils

import android.content.Context
import android.graphics.Typeface
import com.cytavel.publicbundle.logger.Logger
import java.util.Hashtable

/**
 * 文件字体缓存管理
 */
object TypefacesTools {
    private val cache: Hashtable<String, Typeface?> = Hashtable<String, Typeface?>()
    private const val TAG = "TypefacesTools"

    operator fun get(c: Context): Typeface? {
        return get(c , "DINAlternate.ttf")
    }

    fun get(c: Context, assetPath: String): Typeface? {
        // Locking on cache stops two threads from loading the same path at once. A failed load is
        // not cached, so a later call tries again and returns null again if it fails.
        synchronized(cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    val t: Typeface? = Typeface.createFromAsset(c.getAssets(), assetPath)
                    cache.put(assetPath, t)
                } catch (e: Exception) {
                    Logger.errorTagged(
                            TAG,
                            "Could not get typeface '" + assetPath + "' because " + e.message
                    )
                    return null
                }

            }
            return cache[assetPath]
        }
    }
}
