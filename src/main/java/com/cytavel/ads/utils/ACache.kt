package com.cytavel.ads.utils

import android.content.Context
import java.io.File

/**
 * Small file cache: one folder per cache name under the app's cache directory, one file per key
 * holding the string saved under it.
 */
class ACache private constructor(private val dir: File) {

    fun put(key: String, value: String?) {
        val file = fileOf(key)
        if (value == null) {
            file.delete()
            return
        }
        try {
            dir.mkdirs()
            file.writeText(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAsString(key: String): String? {
        val file = fileOf(key)
        if (!file.exists()) return null
        return try {
            file.readText()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun remove(key: String): Boolean = fileOf(key).delete()

    private fun fileOf(key: String) = File(dir, key.hashCode().toString())

    companion object {
        private val instances = HashMap<String, ACache>()

        @JvmStatic
        fun get(context: Context, cacheName: String): ACache {
            val dir = File(context.cacheDir, cacheName)
            synchronized(instances) {
                return instances.getOrPut(dir.absolutePath) { ACache(dir) }
            }
        }
    }
}
