package com.cytavel.component.cache.contract

/**
 * Which layers an entry goes through: memory and disk, memory only or disk only. Callers send the ordinal, so the
 * default (0) is both layers.
 */
enum class HelloCacheOptions(val value: String) {
    HelloCacheAll("all"),
    HelloCacheMemory("memory"),
    HelloCacheDisk("disk")
}
