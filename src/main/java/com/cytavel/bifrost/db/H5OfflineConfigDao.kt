/*
 * Keeps offline H5 configuration rows, matched by URL, in a database reached through a DAO from
 * the open helper, with an in-memory map in front of it. preload refills the map with every row
 * not flagged deleted. query reads the map first and falls back to the database, caching any hit.
 * saveOrUpdate parses a JSON payload and inserts or updates each entry by URL inside one
 * transaction. queryAll and cleanup read or delete every row on the IO dispatcher.
 */
package com.cytavel.bifrost.db

import android.content.Context
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.sql.Savepoint

class H5OfflineConfigDao(context: Context) {

    private var dbOpenHelper: H5OfflineDBOpenHelper = H5OfflineDBOpenHelper(context)
    /**
     * Keyed by model url and kept in insertion order; only preload and query hits write to it,
     * while saveOrUpdate and cleanup change the database alone.
     */
    private val cache: MutableMap<String, H5OfflineConfigModel> = LinkedHashMap()

    suspend fun preload() {
        withContext(Dispatchers.IO) {
            // Cleared first so entries whose rows are now flagged deleted do not survive a reload.
            cache.clear()
            val models = dbOpenHelper.getDao(H5OfflineConfigModel::class.java).queryBuilder().where().eq("isDeleted", false).query()
            for (model in models) {
                // Copies the five columns into a new instance; if two rows share a url, the later
                // one overwrites the earlier in the map.
                val m = H5OfflineConfigModel()
                m.let {
                    it.appId = model.appId
                    it.path = model.path
                    it.url = model.url
                    it.isDeleted = model.isDeleted
                    it.isOnline = model.isOnline
                    cache[model.url] = it
                }
            }
        }
    }


    fun query(url: String?): H5OfflineConfigModel? {
        // A cached entry is returned without checking isDeleted; only a miss queries the database,
        // filtered to rows that are not deleted.
        if (cache.containsKey(url)) {
            return cache[url]
        } else {
            try {
                val model = dbOpenHelper.getDao(H5OfflineConfigModel::class.java).queryBuilder().where()
                    .eq("url", url).and().eq("isDeleted", false).queryForFirst()
                // A miss with no matching row caches nothing, so the same url reaches the database
                // again next time.
                model?.let {
                    cache[model.url] = model
                }
                return model
            } catch (e: Exception) {
                // After a failed lookup the method falls through and returns null.
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Returns deleted rows too; null signals a failed read, as distinct from an empty list.
     */
    suspend fun queryAll(): List<H5OfflineConfigModel>? {
        return withContext(Dispatchers.IO) {
            try {
                val models = dbOpenHelper.getDao(H5OfflineConfigModel::class.java).queryForAll()
                models
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 更新数据库
     */
    suspend fun saveOrUpdate(urlConfigs: String?) {
        return withContext(Dispatchers.IO) {
            // Null or empty input, or JSON without a configs array, returns before any connection
            // is opened.
            val configs = parseJson(urlConfigs) ?: return@withContext

            try {
                val dao = dbOpenHelper.getDao(H5OfflineConfigModel::class.java)
                //开启事务
                val threadConnection = dao.startThreadConnection()
                var savePoint: Savepoint? = null
                try {
                // Every create and update below commits together at the savepoint or rolls back
                // together.
                savePoint = threadConnection.setSavePoint(null)
                for (model in configs) {
                    //判断是否存在
                    val existModel = dao.queryBuilder().where()
                        .eq("url", model.url).queryForFirst()
                    // The lookup ignores isDeleted, so a flagged row is updated in place and an
                    // entry with isDeleted false makes it active again.
                    if (existModel == null) {
                        //全新的配置
                        val m = H5OfflineConfigModel()
                        m.let {
                            it.url = model.url
                            it.appId = model.appId
                            it.path = model.path
                            it.isDeleted = model.isDeleted
                            it.isOnline = model.isOnline
                            dao.create(m)
                        }
                    } else {
                        //存在则更新
                        existModel.appId = model.appId
                        existModel.path = model.path
                        existModel.isDeleted = model.isDeleted
                        existModel.isOnline = model.isOnline
                        dao.update(existModel)
                    }
                }
                threadConnection.commit(savePoint)
                } catch (e: Exception) {
                    // Rolls back, then rethrows so the outer catch logs the failure.
                    savePoint?.let { threadConnection.rollback(it) }
                    throw e
                } finally {
                    // Releases the thread connection after either commit or rollback.
                    dao.endThreadConnection(threadConnection)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun parseJson(urlConfigs: String?): List<H5OfflineConfigModel>? {
        if (TextUtils.isEmpty(urlConfigs)) {
            return null
        }
        val result = arrayListOf<H5OfflineConfigModel>()
        try {
            val resource = JSONObject(urlConfigs)
            // Malformed JSON throws into the catch below and yields the list parsed so far, which
            // is empty when the constructor fails.
            val configs = resource.optJSONArray("configs") ?: return null
            val size = configs.length()
            for (i in 0 until size) {
                // Skips entries that are not objects, so with a configs array of one object and
                // the number 3, one model results.
                val config = configs.optJSONObject(i) ?: continue
                //解析config
                val url = config.optString("url")
                val appId = config.optString("appId")
                val path = config.optString("path")
                val isDeleted = config.optBoolean("isDeleted")
                val isOnline = config.optBoolean("isOnline")
                result.add(H5OfflineConfigModel().apply {
                    this.url = url
                    this.appId = appId
                    this.path = path
                    this.isDeleted = isDeleted
                    this.isOnline = isOnline
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * A delete builder with no where clause removes every row.
     */
    suspend fun cleanup() {
        return withContext(Dispatchers.IO) {
            val dao = dbOpenHelper.getDao(H5OfflineConfigModel::class.java)
            dao.deleteBuilder().delete()

        }
    }

}
