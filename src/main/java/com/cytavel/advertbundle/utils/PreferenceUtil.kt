/*
 * Keeps values as JSON strings in preferences through the Preference delegate, one string per key:
 * fetchCache reads the stored string, which defaults to empty, and parses it into the requested
 * type, while putCache serializes content or clears the key when content is null.
 */
package com.cytavel.advertbundle.utils

import com.cytavel.ads.utils.JsonUtils
import com.cytavel.ads.utils.delegate.Preference
import com.cytavel.android.component.logger.core.HiLogger

object PreferenceUtil {

    /**
     * 获取缓存
     */
    fun <T> fetchCache(key: String, type: Class<T>): T? {
        val cache by Preference(key, "")
        HiLogger.debug("读取缓存-- $cache")
        return JsonUtils.fromJson<T>(cache, type)
    }

    /**
     * 添加缓存，content 为 null 时清除该缓存
     */
    fun putCache(key: String, content: Any?) {
        if (content == null) {
            Preference.clearPreference(key)
            return
        }
        var cache by Preference(key, "")
        // When toJson returns null the existing stored string is left as it was.
        JsonUtils.toJson(content)?.let { cache = it }
        HiLogger.debug("添加缓存-- $cache")
    }
}
