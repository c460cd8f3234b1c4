/*
 * Keeps module lists read from the module cache for each page key until one caller takes them.
 */
package com.cytavel.library.lego.service.cache

import android.content.Context
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.engine.service.IPreLoadDataService
import com.cytavel.library.lego.engine.support.cache.ModuleCacheManager

/**
 * lego取模块，模块缓存取预加载
 */
internal object PreloadModuleData : IPreLoadDataService{

    private var moduleCache = HashMap<String, List<ModuleEntity>>()

    override fun getPreloadData(pageKey: String): List<ModuleEntity>? {
        // remove makes each preload single-use: a second call for the same key returns null until
        // preload runs again.
        return moduleCache.remove(pageKey)
    }

    override fun preload(context: Context, pageKey: String) {
        //加载预加载数据
        moduleCache[pageKey] = ModuleCacheManager(context, pageKey).loadCacheSync() ?: return
    }
}
