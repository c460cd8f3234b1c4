/*
 * Stores cache values as database rows through a DAO that is obtained when the object is
 * constructed. Each row is addressed by the key, the optional sub-key from the extension info and
 * the data space's value. Saving a null value turns into a removal, and reads check an optional
 * version before returning content. A successful read writes the row back with a fresh last-access
 * time, so containsValue, which reads through getCachedValue, also refreshes that time. The
 * extension info comes from the caller's lambda and falls back to a default instance when the
 * lambda is absent or returns null.
 */
package com.cytavel.component.cache

import android.content.Context
import com.cytavel.component.cache.contract.HelloCacheDataSpace
import com.cytavel.component.cache.contract.IHelloDiskCache
import com.cytavel.component.cache.db.CacheDatabase
import com.cytavel.component.cache.db.entity.CacheEntity
import com.cytavel.component.cache.db.entity.ContentModel
import com.cytavel.component.cache.utils.HelloCacheUtils
import java.util.Date

class HelloDataBaseCacheImp(override var context: Context, override var cacheConfig: HelloCacheConfig) : IHelloDiskCache {
    /**
     * True only when getCachedValue returns content, so a row whose version does not match counts
     * as absent.
     */
    override fun containsValue(key: String, spaceName: HelloCacheDataSpace, buildExtInfo: (() -> HelloCacheExtInfo?)?): Boolean {
        return getCachedValue(key, spaceName,buildExtInfo)!=null
    }

    override fun saveValue(key: String, spaceName: HelloCacheDataSpace, value: Any?, buildExtInfo: (() -> HelloCacheExtInfo?)?): Boolean {
        if(value == null){
            return removeValue(key,spaceName,buildExtInfo)
        }
        val info = buildExtInfo?.invoke() ?: HelloCacheExtInfo()
        val model = ContentModel(value)
        // A version of -1 means unset and is stored as 1.
        val version = if(info.version==-1) 1 else info.version
        val rowId = cacheDao.insert(
            CacheEntity(
                key,
                info.subKey,
                spaceName.value,
                model,
                version,
                strategy = info.strategies
            )
        )
        HelloCacheUtils.log("insert db rowId: $rowId")
        // Success is judged only by the row id from the insert being positive.
        return rowId > 0
    }

    override fun removeAll() {
        cacheDao.deleteAll();
    }

    override fun removeByStrategy(strategy: String?) {
        // A null or empty strategy clears every row; otherwise the strategy string is passed to
        // deleteByMainKey.
        if(strategy.isNullOrEmpty()){
            removeAll()
        }
        else{
            cacheDao.deleteByMainKey(strategy)
        }
    }

    override fun getCachedValue(key: String,spaceName: HelloCacheDataSpace, buildExtInfo: (() -> HelloCacheExtInfo?)?): Any? {
        val info = buildExtInfo?.invoke() ?: HelloCacheExtInfo()

        val cacheEntity = cacheDao.findEntity(key, info.subKey, spaceName.value)
        if(cacheEntity!=null){
            // A requested version of -1 skips the check; any other value must equal the stored
            // one. For example, asking for version 2 when the row holds 1 yields null and leaves
            // the row untouched.
            if(info.version != -1 && info.version != cacheEntity?.version){
                return null
            }
            else{
                cacheEntity.lastAccessTime = Date()
                // Writing the entity back through insert is how the new access time reaches the
                // database.
                cacheDao.insert(cacheEntity)
            }
        }
        return cacheEntity?.content?.content
    }

    override fun getAllEntities(): List<CacheEntity> {
        return cacheDao.getAll()

    }

    override fun removeValue(key: String,spaceName: HelloCacheDataSpace, buildExtInfo: (() -> HelloCacheExtInfo?)?): Boolean {
        val info = buildExtInfo?.invoke() ?: HelloCacheExtInfo()
        val rowNumers = cacheDao.deleteEntity(
            key,
            info.subKey,
            spaceName.value
        )
        HelloCacheUtils.log("removeValue db rowNumers: " + rowNumers)
        // True only when at least one row was deleted.
        return rowNumers > 0
    }
    /**
     * Initialized as the object is built, so constructing this class already obtains the database
     * from the context.
     */
    var cacheDao = CacheDatabase.getDatabase(context).getCacheDao()
}
