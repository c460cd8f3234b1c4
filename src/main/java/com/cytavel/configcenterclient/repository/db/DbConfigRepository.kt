/*
 * Stores remote configuration in a Room database and hands it back to accessors. initDatabase must
 * run first, because every other method goes through the lateinit configCenterDatabase. After
 * that, lookups run synchronously on the calling thread. update writes a module and its items in
 * one transaction on CoroutineSupport.scope, then reports to the listener. getCachedResult and
 * saveTweakCache keep experiment results keyed by module, config and the md5 of the conditions, so
 * a changed condition set invalidates its old result.
 */
package com.cytavel.configcenterclient.repository.db

import android.content.Context

import androidx.room.Room

import com.cytavel.configcenterclient.ConfigCenterUtils
import com.cytavel.configcenterclient.ConfigLogger
import com.cytavel.configcenterclient.CoroutineSupport
import com.cytavel.configcenterclient.contains
import com.cytavel.configcenterclient.abtest.db.TweakCache
import com.cytavel.configcenterclient.core.ModuleItem
import com.cytavel.configcenterclient.repository.ConfigRepository

import kotlinx.coroutines.launch

class DbConfigRepository(private val context: Context) : ConfigRepository {

    companion object {
        private var tag: String = "DbConfigRepository"
    }

    /**
     * 查询配置原始数据
     * @param moduleCode
     * @param configCode
     * @return 设置存在, 返回配置字符串; 否则返回null
     */
    override fun getConfig(moduleCode: String, configCode: String): String? {
        // Returns null when no row matches the module and key.
        return configCenterDatabase.configItemDao().getConfigValue(moduleCode, configCode)
    }

    /**
     * 获取实验的缓存计算结果
     * @param moduleCode
     * @param configCode
     * @param configText
     * @return 实验计算缓存 / null 没有实验计算缓存
     */
    override fun getCachedResult(moduleCode: String, configCode: String, configText: String): String? {
        // Set inside the transaction block and read after it finishes, so the value can be
        // returned to the caller.
        var result: String? = null
        // The lookup and the deletion of a stale row happen in the same transaction.
        configCenterDatabase.runInTransaction {
            val cache = configCenterDatabase.tweakCacheDao().find(moduleCode, configCode)
            // 缓存只在试验条件的md5未变化时有效
            if (cache?.md5 == ConfigCenterUtils.md5(configText)) {
                // Cache rows keep the condition md5 in md5; a null cache compares unequal
                // to any md5, so nothing is returned or deleted.
                if (ConfigLogger.isDebug()) ConfigLogger.debug(tag, "发现 模块:$moduleCode - 配置:$configCode 的计算缓存 =》直接返回实验结果${cache?.result}")
                result = cache?.result
            } else if (cache != null) {
                ConfigLogger.debug(tag, "缓存失效，删除缓存结果")
                // Example: the conditions change from A to B. The stored md5 of A no longer equals
                // md5(B), so the row is dropped and null is returned.
                configCenterDatabase.tweakCacheDao().delete(moduleCode, configCode)
            }
        }
        if (result == null) {
            if (ConfigLogger.isDebug()) ConfigLogger.debug(tag, "未发现 模块:$moduleCode - 配置:$configCode 的计算缓存 =》开始实时计算实验条件")
        }
        return result
    }

    /**
     * 实验计算结果缓存
     * @param moduleCode
     * @param configCode
     * @param md5
     * @param tweakResult
     * @return 保存成功 true/false
     */
    override fun saveTweakCache(moduleCode: String, configCode: String, md5: String, tweakResult: String): Boolean {
        // Insert returns the new row id, and a positive id counts as saved. The arguments go in as
        // module, config, result, then md5.
        return configCenterDatabase.tweakCacheDao().insert(TweakCache(moduleCode, configCode, tweakResult, md5)) > 0
    }

    /**
     * 获取module下的所有原始配置数据
     * @param moduleCode
     */
    override fun getModuleConfigs(moduleCode: String): MutableMap<String, String?> {
        // Maps each item's keyCode to its keyValue. An unknown module yields an empty map, and a
        // repeated keyCode keeps the last row read.
        val result = hashMapOf<String, String?>()
        configCenterDatabase.configItemDao().getConfigsByModule(moduleCode).forEach {
            result[it.keyCode] = it.keyValue
        }
        return result
    }

    override fun clearAll() {
        // Empties every table, including modules and experiment caches, not only config items.
        configCenterDatabase.clearAllTables()
    }

    override fun hasConfig(moduleCode: String, configCode: String): Boolean {
        // Delegates to the contains extension on the DAO.
        return configCenterDatabase.configItemDao().contains(moduleCode, configCode)
    }

    /**
     * Assigned only by initDatabase. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configCenterDatabase: ConfigCenterDatabase

    fun getAllModules(): List<ModuleItem> {
        return configCenterDatabase.moduleItemDao().getAllModules()
    }

    /**
     * Set true when an update ends, whether it committed or failed. Volatile makes the write
     * visible to readers on other threads.
     */
    @Volatile
    var initialized = false

    /**
     * 初始化数据库
     */
    override fun initDatabase() {
        val s = System.currentTimeMillis()
        // Built from the application context, so the database does not depend on the passed
        // context's lifetime. allowMainThreadQueries lets the synchronous DAO calls in this class
        // run on the main thread. Each call builds a new database instance.
        configCenterDatabase = Room.databaseBuilder(context.applicationContext,
            ConfigCenterDatabase::class.java, "configCenter.db").allowMainThreadQueries().build()
        val e = System.currentTimeMillis()
        if (ConfigLogger.isDebug()) ConfigLogger.debug(tag, " create configCenter database wasted ${e - s} million seconds")
    }

    /**
     * 配置更新入库, 事务
     * @param moduleInfo
     * @param updateListener
     */
    @Synchronized
    override fun update(moduleInfo: ModuleItem, updateListener: ConfigRepository.UpdateListener) {
        val updates = moduleInfo.data
        // The Synchronized lock covers only this launch. The transaction body runs later on
        // CoroutineSupport.scope, so update returns before any data is written.
        CoroutineSupport.scope.launch {
            try {
                configCenterDatabase.runInTransaction {
                    val configItemDao = configCenterDatabase.configItemDao()
                    val moduleItemDao = configCenterDatabase.moduleItemDao()
                    updates?.forEach {
                        // Each item is stamped with the module's code before it is written,
                        // replacing whatever code the item carried.
                        it.moduleCode = moduleInfo.moduleCode
                        val type = it.keyType
                        // The module row is written once per item, and with REPLACE each repeat
                        // overwrites it. An empty or null data list writes no module row.
                        moduleItemDao.insert(moduleInfo)
                        // Both the insert and update actions go through insert. Any other action
                        // is only logged and skipped.
                        when (it.actionCode) {
                            "insert",
                            "update" -> {
                                ConfigLogger.debug(tag, "keyType = $type => $it")
                                configItemDao.insert(it)
                            }
                            "delete" -> configItemDao.delete(it)
                            else -> { if (ConfigLogger.isDebug()) ConfigLogger.debug(tag, "")}
                        }
                    }
                    initialized = true
                }
                // Told after the commit, so a listener that reads the module sees the new items.
                updateListener.onUpdateSuccess()
            } catch (e: Exception) {
                // The exception ends the transaction without committing it, so none of this batch
                // is kept. initialized is still set true before the listener hears of the failure.
                ConfigLogger.debug(tag, "update module${moduleInfo.moduleCode} failed ")
                e.printStackTrace()
                initialized = true
                updateListener.onUpdateFailure()
            }
        }
    }
}
