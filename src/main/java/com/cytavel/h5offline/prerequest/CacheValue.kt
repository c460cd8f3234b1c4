/*
 * Cached ajax reply: its JSON text plus the epoch-millis time it was stored.
 */
package com.cytavel.h5offline.prerequest

data class CacheValue(
  val lastModified: Long? = null,
  val data: String? = null
)
