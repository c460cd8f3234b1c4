/*
 * Caches announcement lists per request page as JSON strings in a named preferences store, using
 * Gson in both directions. Saving ignores null or empty lists, so an earlier cached list for that
 * page is kept. Reading returns null when nothing is stored or when the JSON can't be parsed.
 */
package com.cytavel.library.announcement

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.library.announcement.model.AnnouncementModel
import com.cytavel.publicbundle.sp.SPHandle

class CacheHelper(context: Context) {

    companion object {
        const val NETWORK_CACHE_SP_NAME = "sp_announcement_network_cache"
        private const val KEY_PREFIX = "key_announcement_cache"
    }

    private val sp: SPHandle = SPHandle.newInstance(context, NETWORK_CACHE_SP_NAME)

    /**
     * 使用泛型来封装集合
     *
     * @param key   键值对
     * @param clazz 需要转换集合中的目标Bean
     * @param <T>   动态的实体对象
     * @return List集合
     */
    private fun <T> readList(key: String, clazz: Class<T>): List<T>? {
        val jsonStr = sp.getString(key)
        if (jsonStr.isNullOrEmpty()) {
            return null
        }
        return try {
            // Builds the runtime type MutableList<T> so that Gson knows the element class despite
            // erasure.
            Gson().fromJson(jsonStr, TypeToken.getParameterized(MutableList::class.java, clazz).type)
        } catch (e: Exception) {
            HiLogger.error(e.message)
            null
        }
    }

    private fun writeJson(key: String, t: Any?) {
        try {
            // A null value writes nothing, and serialization errors are swallowed.
            t?.let {
                sp.putString2(key, Gson().toJson(it))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Page 3 maps to key_announcement_cache#3.
     */
    private fun cacheKey(requestPage: Int): String = "${KEY_PREFIX}#$requestPage"

    fun getCachedList(requestPage: Int): List<AnnouncementModel>? {
        return readList<AnnouncementModel>(cacheKey(requestPage), AnnouncementModel::class.java)
    }

    fun saveList(requestPage: Int, list: List<AnnouncementModel>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        writeJson(cacheKey(requestPage), list)
    }
}
