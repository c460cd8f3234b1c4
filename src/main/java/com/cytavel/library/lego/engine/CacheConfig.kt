package com.cytavel.library.lego.engine

import com.cytavel.library.lego.engine.service.IPreLoadDataService

/**
 * Every option is mutable, so the values read at the point of use win over the ones passed at
 * construction.
 */
class CacheConfig(
    /**
     * 列表接口失败, modules是否读缓存 (默认是true)
     */
    var fromCacheAcquired: Boolean = true,
    /**
     * 读缓存是同步还是异步
     */
    var loadCacheAsync: Boolean = false,
    /**
     * 列表接口成功, 保存缓存的策略 默认DEFAULT
     */
    var saveCacheStrategy: Int = SAVE_CACHE_STRATEGY_DEFAULT,
    /**
     * 预拉取缓存配置 可以实现 Concurrent, First-Data, First-UI
     */
    var preLoadDataService: IPreLoadDataService? = null
) {
    /**
     * saveCacheStrategy is a plain Int, so values other than these two constants are not rejected
     * here.
     */
    companion object {
        /**
         * 列表接口成功后 立刻文件写入缓存
         */
        const val SAVE_CACHE_STRATEGY_DEFAULT = 1
        /**
         * 列表接口成功后 分时写入缓存(优化点)
         */
        const val SAVE_CACHE_STRATEGY_ALTERNATE = 2
    }
}
