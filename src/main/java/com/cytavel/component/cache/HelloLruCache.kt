package com.cytavel.component.cache

import android.util.LruCache

/**
 * Memory cache of the cache component: a least-recently-used map bounded by the summed sizeOf of its
 * entries (maxSize in the same unit), evicting the oldest entries first.
 */
open class HelloLruCache<K : Any, V : Any>(maxSize: Int) : LruCache<K, V>(maxSize)
