/*
 * Stores the cache as one JSON object in a file whose path is taken from
 * BeaconConfig.getDefaultHost(). Each key maps to an entity's JSON. The file is read into a
 * HashMap the first time cacheList is touched. Each save or removal then changes that map and
 * rewrites the whole file from it. Entries that are unusable when loaded are dropped.
 */
package com.cytavel.httpdns.cache

import android.text.TextUtils
import com.cytavel.httpdns.utils.FileUtils
import org.json.JSONException
import org.json.JSONObject

class SimpleDiskHelper : BeaconDiskHelper {

    private val CACHE_FILE_PATH: String = BeaconConfig.getDefaultHost() ?: ""

    private val cacheList by lazy {
        HashMap<String, CacheEntity>().apply {
            if (TextUtils.isEmpty(CACHE_FILE_PATH)) {
                // This throws on the first access to cacheList, so loadAll, cacheEntity,
                // writeEntity and clear all fail when no path is set.
                throw NullPointerException("CACHE_FILE_PATH must not be empty if you  use  SimpleDiskHelper")
            }
            val jsonString = FileUtils.readFile(CACHE_FILE_PATH)
            loadFromJson(jsonString, this)
        }
    }

    /**
     * init data
     */
    private fun loadFromJson(jsonString: String, target: HashMap<String, CacheEntity>) {
        try {
            val jsonObject = JSONObject(jsonString)
            for (key in jsonObject.keys()) {
                val entityObject = jsonObject.optJSONObject(key)
                // A key whose value is not a JSON object gets an empty host and a null object
                // passed to readFromJson.
                val host = entityObject?.optString("host") ?: ""
                val cacheEntity = CacheEntity(host)
                cacheEntity.readFromJson(entityObject)
                if (!cacheEntity.isUnusable()) {
                    target[key] = cacheEntity
                }
            }
        } catch (e: Exception) {
            // Any parse error deletes the file. Entries already added to target before the error
            // stay in memory.
            FileUtils.deleteFile(CACHE_FILE_PATH)
        }
    }

    @Throws(JSONException::class)
    private fun toJson(): String {
        val cacheJson = JSONObject()
        for ((key, value) in cacheList) {
            cacheJson.put(key, value.toJson())
        }

        return cacheJson.toString()
    }

    override fun loadAll(): HashMap<String, CacheEntity> {
        return cacheList
    }

    override fun cacheEntity(entity: CacheEntity) {
        // Entries are keyed by host here, while loaded entries keep their original JSON key.
        cacheList[entity.getHost()] = entity
        FileUtils.writeFile(CACHE_FILE_PATH, toJson())
    }

    /**
     * Deletes the file and empties cacheList.
     */
    override fun clear() {
        cacheList.clear()
        FileUtils.deleteFile(CACHE_FILE_PATH)
    }

    override fun writeEntity(entity: CacheEntity) {
        // The file is rewritten only when the host was actually present.
        if (cacheList[entity.getHost()] != null) {
            cacheList.remove(entity.getHost())
            FileUtils.writeFile(CACHE_FILE_PATH, toJson())
        }
    }
}
