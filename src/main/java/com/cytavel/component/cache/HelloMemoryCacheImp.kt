/*
 * Keeps cache values in an in-memory LRU cache under a composite key built from the key, the
 * optional sub-key and the data space's value. Saving can tag the composite key with strategy
 * names in strategyMap, and removeByStrategy uses that map to evict every key tagged with a
 * strategy. Writes and removals hold a reentrant lock while they change the cache and the map
 * together, while reads go straight to the cache. Capacity comes from the config or, failing that,
 * an eighth of the runtime's maximum memory, measured in the rough units of sizeOf.
 */
package com.cytavel.component.cache

import com.cytavel.component.cache.contract.HelloCacheDataSpace
import com.cytavel.component.cache.contract.IHelloMemoryCache
import com.cytavel.component.cache.utils.HelloCacheUtils
import java.util.concurrent.locks.ReentrantLock

class HelloMemoryCacheImp(override var cacheConfig: HelloCacheConfig) : IHelloMemoryCache {
    override fun containsValue(key: String, spaceName: HelloCacheDataSpace, buildExtInfo: (() -> HelloCacheExtInfo?)?): Boolean {
        if (key.isEmpty()){
            return false
        }
        val info = buildExtInfo?.invoke() ?: HelloCacheExtInfo()
        val realKey = buildKey(key,spaceName,info)
        val contained = cache.get(realKey) != null
        HelloCacheUtils.log("contains $realKey: $contained")
        return contained
    }

    override fun saveValue(key: String,spaceName: HelloCacheDataSpace, value: Any?, buildExtInfo: (() -> HelloCacheExtInfo?)?): Boolean {
        // An empty key is rejected here, as in the other key-based methods, which return false or
        // null for it.
        if (key.isEmpty()){
            return false
        }
        if(value == null){
            HelloCacheUtils.log("value is null, then call removeObject")
            return removeValue(key,spaceName,buildExtInfo)
        }
        val info = buildExtInfo?.invoke() ?: HelloCacheExtInfo()
        val realKey = buildKey(key,spaceName,info)
        lock.lock()
        try {
            cache.put(realKey,value)
            // Each strategy gets a set on first use, and the composite key is added to it so
            // removeByStrategy can find it later.
            for (strategy in info.strategies) {
                var keySet  = this.strategyMap[strategy]
                if(keySet == null){
                    keySet = HashSet<String>()
                }
                this.strategyMap[strategy] = keySet
                strategyMap[strategy]?.add(realKey)
                HelloCacheUtils.log("cache strategies: $strategy")
            }
        } finally {
            lock.unlock()
        }
        return true
    }

    override fun removeAll(): Boolean {
        lock.lock()
        try {
            cache.evictAll()
            strategyMap.clear()
        } finally {
            lock.unlock()
        }
        HelloCacheUtils.log("removeAllObjects")
        return true
    }

    override fun removeByStrategy(strategy: String?): Boolean {
        if(strategy.isNullOrEmpty()){
            // A null or empty strategy clears the whole cache and every strategy set.
            return removeAll()
        }
        lock.lock()
        try {
            val strategySet  = this.strategyMap[strategy]
            strategySet?.forEach {
                val value = cache.remove(it);
                HelloCacheUtils.log("remove $it: $value")
            }
            // The set is emptied but its map entry stays, so later saves under that strategy reuse
            // it.
            strategyMap[strategy]?.clear()
        } finally {
            lock.unlock()
        }
        return true
    }

    override fun removeValue(key: String,spaceName: HelloCacheDataSpace, buildExtInfo: (() -> HelloCacheExtInfo?)?): Boolean {
        if (key.isEmpty()){
            return false
        }
        val info = buildExtInfo?.invoke() ?: HelloCacheExtInfo()
        val realKey = buildKey(key,spaceName,info)
        lock.lock()
        try {
            cache.remove(realKey)
            // Only the strategies named in this call's extension info drop the key; sets for other
            // strategies still hold it.
            for (strategy in info.strategies) {
                strategyMap[strategy]?.remove(realKey)
                HelloCacheUtils.log("remove cache strategies: $strategy")
            }
        } finally {
            lock.unlock()
        }
        return true
    }

    override fun getValue(key: String,spaceName: HelloCacheDataSpace, buildExtInfo: (() -> HelloCacheExtInfo?)?): Any? {
        if (key.isEmpty()){
            return null
        }
        val info = buildExtInfo?.invoke() ?: HelloCacheExtInfo()
        val realKey = buildKey(key,spaceName,info)
        return cache.get(realKey)
    }
    private val lock = ReentrantLock()
    var strategyMap = HashMap<String, HashSet<String>>();
    lateinit var cache : HelloLruCache<String,Any>

    init {
        // An eighth of the maximum heap, e.g. a 256 MB limit gives 33554432. It is used only when
        // the config has no maxMemoryCost.
        val cacheSize = Runtime.getRuntime().maxMemory().toInt() / 8
        HelloCacheUtils.log("default cacheSize: $cacheSize")
        cache = object : HelloLruCache<String, Any>(cacheConfig.maxMemoryCost ?: cacheSize) {
            // Rough estimate of a value's size in bytes
            override fun sizeOf(key: String, value: Any): Int {
                // Strings count two per character plus 40, so "abc" counts 46. Int and Float count
                // 4, Long and Double count 8, and every other type counts 4 whatever its real
                // size.
                val size = when(value){
                    is Int -> 4
                    is Long -> 8
                    is Float -> 4
                    is Double -> 8
                    is String -> value.length * 2 + 8 * 5
                    else ->
                        4
                }
                HelloCacheUtils.log("size:" + size)
                return size.toInt()
            }
        }
    }
    private fun buildKey(key: String,spaceName: HelloCacheDataSpace, info: HelloCacheExtInfo): String {
        val sb = StringBuilder(key)
        // The sub-key is appended only when non-empty, so key "a" with sub-key "b" and space value
        // "c" gives "a_b_c", and without a sub-key it gives "a_c".
        if (!info?.subKey.isNullOrEmpty()) {
            sb.append("_" + info?.subKey)
        }
        sb.append("_" + spaceName.value)
        return sb.toString()
    }
}
