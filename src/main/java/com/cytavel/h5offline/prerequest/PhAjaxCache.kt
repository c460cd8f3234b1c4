/*
 * Persists cached ajax replies as JSON strings in a private SharedPreferences file, one entry per
 * cache key, and drops entries once they pass a given age.
 */
package com.cytavel.h5offline.prerequest

import android.content.Context
import com.cytavel.h5offline.ContextHolder
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.JsonUtils

object PhAjaxCache {

  /**
   * Read once, when the object is first touched. If no context is held at that moment, prefs stays
   * null for the life of the process, and every write and removal does nothing.
   */
  private val prefs = ContextHolder.getContext()?.getSharedPreferences("ph_ajax_cache", Context.MODE_PRIVATE)

  fun loadValue(key: String): CacheValue? {
    return JsonUtils.jsonToObject(prefs?.getString(key, null), CacheValue::class.java)
  }

  fun storeValue(key: String, value: CacheValue) {
    prefs?.edit()
      ?.putString(key, JsonUtils.objectToJson(value))
      ?.apply()
    Logger.debugTagged("PhAjaxPayloadRecorder", "Cache success")
  }

  // Removes the entry once it is older than maxAge milliseconds
  fun evictIfExpired(key: String?, value: CacheValue?, maxAge: Long?) {
    if (key != null && maxAge != null && value != null && value.lastModified != null) {
      val currentTime = System.currentTimeMillis()
      // The comparison is strictly greater, so with maxAge 1000 an entry exactly 1000 ms old is
      // kept.
      if (currentTime - value.lastModified > maxAge) {
        removeValue(key)
      }
    }
  }

  fun removeValue(key: String) {
    prefs?.edit()?.remove(key)?.apply()
  }

  fun clear() {
    prefs?.edit()?.clear()?.apply()
  }
}
