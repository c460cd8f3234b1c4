/*
 * Holds optional cache settings through a fluent Builder: a memory cost limit plus disk and memory
 * cache implementations. Each setter stores its value and returns the same builder. build() passes
 * the builder's current values through the private constructors into a new config, and anything
 * never set stays null.
 */
package com.cytavel.component.cache

import com.cytavel.component.cache.contract.IHelloDiskCache
import com.cytavel.component.cache.contract.IHelloMemoryCache

class HelloCacheConfig private constructor(
    var maxMemoryCost: Int?,
    var diskCache: IHelloDiskCache?,
    var memoryCache: IHelloMemoryCache?
) {

    private constructor(builder: Builder) : this(
        builder.getMaxMemoryCost(),
        builder.getDiskCache(),
        builder.getMemoryCache()
    )

    class Builder {
        private var maxMemoryCost: Int? = null
        private var diskCache: IHelloDiskCache? = null
        private var memoryCache: IHelloMemoryCache? = null

        fun setMaxMemoryCost(costSize: Int): Builder {
            this.maxMemoryCost = costSize
            return this
        }

        fun setDiskCache(diskCache: IHelloDiskCache): Builder {
            this.diskCache = diskCache
            return this
        }

        fun setMemoryCache(memoryCache: IHelloMemoryCache): Builder {
            this.memoryCache = memoryCache
            return this
        }

        fun getMaxMemoryCost(): Int? {
            return maxMemoryCost
        }

        fun getDiskCache(): IHelloDiskCache? {
            return diskCache
        }

        fun getMemoryCache(): IHelloMemoryCache? {
            return memoryCache
        }

        // The values are read from the builder at this point, so later setter calls on the same
        // builder do not change configs already built.
        fun build(): HelloCacheConfig {
            return HelloCacheConfig(this)
        }
    }

}
