package com.cytavel.magiccube.v2

import android.util.LruCache
import com.cytavel.magiccube.model.StyleModel

/**
 * Parsed styles by url, shared by every card: a style downloaded and parsed once is rendered from
 * here afterwards. Holds the 30 most recently used.
 */
object StyleModelCache {

    private val cache = LruCache<String, StyleModel>(30)

    fun getStyleModelByUrl(url: String): StyleModel? = cache.get(url)

    fun cacheStyleModel(url: String, style: StyleModel) {
        cache.put(url, style)
    }

    fun contains(url: String): Boolean = cache.get(url) != null

    fun removeCache(url: String) {
        cache.remove(url)
    }
}
