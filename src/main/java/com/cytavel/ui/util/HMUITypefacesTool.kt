/*
 * Loads asset typefaces by the path a TypefacesType carries, caching each by path so repeat
 * requests return one instance.
 */
package com.cytavel.ui.util

import android.content.Context
import android.graphics.Typeface
import com.cytavel.ui.model.entity.TypefacesType
import java.util.Hashtable

/**
 * 获取Typeface
 */
object HMUITypefacesTool {
    private val typefaceCache = Hashtable<String, Typeface>()
    private fun loadTypeface(context: Context, path: String): Typeface? {
        // The lock keeps the check and the insert together for each path.
        synchronized(typefaceCache) {
            if (!typefaceCache.containsKey(path)) {
                val tf: Typeface
                try {
                    tf = Typeface.createFromAsset(context.assets, path)
                } catch (e: Exception) {
                    // A missing or unreadable asset gives null and is not cached, so the next call
                    // tries again.
                    return null
                }
                typefaceCache[path] = tf
            }
            return typefaceCache[path]
        }
    }

    fun getTypeface(context: Context, fontType: TypefacesType): Typeface? {
        return loadTypeface(context, fontType.path)
    }
}
