/*
 * Holds shared constants: the cache name string and the integer NO_VALUE.
 */
package com.cytavel.component.cache.contract

interface HelloCacheDefines {
    companion object {
        const val NAME = "HelloCache"
        const val NO_VALUE = -1
    }
}
